#!/bin/bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
# Unpacks the AARs that dependency:copy-dependencies put under target/aar, puts their classes on
# the class path (main ones in target/classes, test-only ones in target/test-classes), runs
# Debian's aapt on the app's and the libraries' resources to make the R classes and
# target/resources.ap_, and tells Robolectric where the compiled resources and the manifest are.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-unpacked $T/generated-sources/r
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES=(-S src/main/res)
PACKAGES=()
for scope in main test; do
    out=$T/classes
    [ $scope = test ] && out=$T/test-classes
    for aar in $T/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar-unpacked/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ -d "$dir/res" ]; then
            # aapt1 reads no AAPT2-style <id name="..."/> in values.
            find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
            RES+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            PACKAGES+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK "${RES[@]}" \
    -A src/main/assets -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" \
    -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=anasun.magnifier
PROPERTIES
