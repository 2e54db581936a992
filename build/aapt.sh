#!/bin/bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt:
# one resource apk for Robolectric and an R class for every library package.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/generated-sources/r
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES=()
PACKAGES=()
for scope in main test; do
    dest=$T/classes
    [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aars/$scope/*/*.aar; do
        [ -f "$aar" ] || continue
        dir=$T/aar-x/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $dest -x 'META-INF/*'
        done
        if [ $scope = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            find "$dir/res" -path '*values*' -name '*.xml' -exec \
                sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
            RES+=(-S "$dir/res")
            PACKAGES+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    -S src/main/res "${RES[@]}" --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/resources.apk
# The tracked R.java is the app's R.
rm -f $T/generated-sources/r/com/garmero/toutceapp/R.java
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.garmero.toutceapp
PROPS
