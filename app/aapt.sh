#!/usr/bin/env bash
# Compiles the app's and the AARs' resources with aapt v1 into target/resources.ap_ and the R
# classes into target/generated-sources/r, and writes Robolectric's test_config.properties.
set -e
app="$(cd "$(dirname "$0")" && pwd)"
t="$app/target"
aars="$app/../android-libs/target/aars"
rm -rf "$t/aar-res" "$t/generated-sources/r" "$t/public-res" && mkdir -p "$t/aar-res" "$t/generated-sources/r" "$t/public-res/values" "$t/assets"
args=() packages=()
for dir in "$aars"/*/; do
    name="$(basename "$dir")"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    [ -d "$dir/res" ] || continue
    cp -r "$dir/res" "$t/aar-res/$name"
    # aapt v1 knows framework-res of API 29 only, and not some aapt2 syntax: rewrite it.
    rm -rf "$t/aar-res/$name"/*-v3[0-9]
    find "$t/aar-res/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|<dimen name="([^"]*)">([0-9.]+%)</dimen>|<item type="dimen" name="\1" format="fraction">\2</item>|g' {} +
    find "$t/aar-res/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's|="@id/|="@+id/|g' {} +
    args+=(-S "$t/aar-res/$name")
done
# The first commit's material R$drawable ids are pinned in the resource table.
{
    echo '<resources>'
    sed -n 's/.*int \([a-z0-9_]*\) = \(0x[0-9a-f]*\);.*/  <public type="drawable" name="\1" id="\2"\/>/p' \
        "$app/src/main/java/com/google/android/material/R\$drawable.java"
    echo '</resources>'
} > "$t/public-res/values/public.xml"
extra="$(printf '%s\n' "${packages[@]}" | grep -v '^com.ralbelix.nutrients$' | sort -u | paste -sd:)"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$app/src/main/AndroidManifest.xml" \
    -S "$app/src/main/res" -S "$t/public-res" "${args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" -J "$t/generated-sources/r" \
    --extra-packages "$extra"
# The first-commit class com.google.android.material.R$drawable stands in for the nested one.
python3 - "$t/generated-sources/r/com/google/android/material/R.java" <<'PY'
import re, sys
src = open(sys.argv[1]).read()
open(sys.argv[1], "w").write(re.sub(r"\n    public static final class drawable \{.*?\n    \}", "", src, flags=re.S))
PY
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app/src/main/AndroidManifest.xml
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.ralbelix.nutrients
PROPS
