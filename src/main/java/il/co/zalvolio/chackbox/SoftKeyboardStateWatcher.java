package il.co.zalvolio.chackbox;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * Watches a root view's layouts and tells its listeners when the soft keyboard opens (the visible
 * part of the window shrinks by more than a keyboard's height) and when it closes again.
 */
public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;
    private final View rootView;
    private final ArrayList<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private boolean open;

    public SoftKeyboardStateWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.height();
        boolean keyboard = hidden > MIN_KEYBOARD_HEIGHT_DP * rootView.getResources().getDisplayMetrics().density;
        if (keyboard == open) return;
        open = keyboard;
        for (SoftKeyboardStateListener listener : listeners) {
            if (open) listener.onSoftKeyboardOpened(hidden);
            else listener.onSoftKeyboardClosed();
        }
    }
}
