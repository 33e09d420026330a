#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aar on the class paths and makes R with Debian's aapt,
# plus the test_config.properties that tells Robolectric where the manifest and resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar/unpacked
rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-aar-classes" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$work/$name"
  # main-scope AARs go with the app's classes, the rest (Robolectric's) on the tests' class path
  out=$target/test-aar-classes
  if [ -f "$target/aar/main/$name.aar" ]; then out=$target/classes; fi
  for jar in "$work/$name"/classes.jar "$work/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ -f "$target/aar/main/$name.aar" ]; then
    if [ -n "$(ls -A "$work/$name/res" 2>/dev/null)" ]; then res_args+=(-S "$work/$name/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)")
  fi
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/app.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/app.ap_
android_custom_package=com.telsalix
PROPS
