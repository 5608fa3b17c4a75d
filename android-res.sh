#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied to
# target/aar, puts their classes on the class paths, compiles the app's resources with the
# libraries' ones through Debian's aapt, generates the R classes that are not checked in and
# writes the resource apk and the test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
t=$top/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/aar/x" "$t/generated-r" "$t/lib-res"
mkdir -p "$t/aar/x" "$t/generated-r" "$t/lib-res/values" "$t/classes" "$t/test-classes/com/android/tools"

res_dirs=() packages=()
for aar in "$t"/aar/main/*.aar "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    scope=$(basename "$(dirname "$aar")")
    out=$t/classes
    if [ "$scope" = test ]; then
        [ -e "$t/aar/main/$name.aar" ] && continue
        out=$t/test-classes
    fi
    dir=$t/aar/x/$name
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ -d "$dir/res" ]; then
        res_dirs+=("$dir/res")
        # aapt v1 rejects <id name=".."/> in values and a format on a redeclared android: attr.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -s "$dir/R.txt" ] && [ "$package" != com.google.android.gms.maps ]; then
        packages+=("$package")
    fi
done

# Libraries' layouts refer to ids declared further on: declare every library id up front.
{
    echo '<resources>'
    cat "$t"/aar/x/*/R.txt 2>/dev/null | awk '$2 == "id" { print "<item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
    echo '</resources>'
} > "$t/lib-res/values/ids.xml"

extra=$(printf '%s:' "${packages[@]:1}" com.eltevan.report)
args=(-I "$framework" -M src/main/AndroidManifest.xml -S src/main/res)
for dir in "${res_dirs[@]}" "$t/lib-res"; do args+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors "${args[@]}" \
    -J "$t/generated-r" --custom-package "${packages[0]}" --extra-packages "${extra%:}" \
    -F "$t/resources.ap_"

javac -nowarn -encoding UTF-8 -d "$t/classes" $(find "$t/generated-r" -name R.java)

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.dalranor.wecare
EOF
