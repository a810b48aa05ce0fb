#!/usr/bin/env bash
# Android side of the Maven build, run at generate-sources: unpacks the AARs that Maven copied to
# target/aars, puts their classes on the class path (androidx.test's on the test one), makes their
# res/ readable to Debian's aapt, and links all resources with the app's into R and a resource
# package for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
# The app's assets and the libraries' (e.g. the FontAwesome font of the iconics typeface) in one folder.
cp -r src/main/assets "$t/assets"

res=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    unzip -qo "$aar" -d "$dir"
    dest="$t/classes"
    case "$name" in monitor-*|espresso-*) dest="$t/test-classes" ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d "$dest" -x "META-INF/*" >/dev/null 2>&1 || true
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$t/assets/"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

aapt package -f -m --auto-add-overlay --non-constant-id \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A "$t/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$t/resources.ap_"

mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.quadavia.superwall\n' \
    "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
