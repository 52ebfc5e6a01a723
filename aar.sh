#!/usr/bin/env bash
# Run by the build (pom.xml, phase generate-sources): puts the support library AARs' classes on the
# class path, makes R.java and the resources .ap_ with aapt, and tells Robolectric where they are.
set -euo pipefail
t=target
res=()
pkgs=()

# $1: the AAR list that maven-dependency-plugin wrote; $2: where their classes go
unpack() {
    local aars aar d jar
    IFS=: read -ra aars < "$1" || true
    for aar in "${aars[@]}"; do
        d=$t/aars/${aar##*/repository/}
        mkdir -p "$d" "$2"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
        done
        if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

unpack $t/aars-main.txt $t/classes
unpack $t/aars-test.txt $t/test-classes

mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=il.co.zalvolio.chackbox
EOF
