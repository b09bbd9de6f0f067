#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources): unpacks each AAR that Maven copied to
# target/aars, puts its classes on the class path (target/classes; test-only AARs into
# target/test-classes) and runs Debian's aapt once to make R for the app, com.garrinex.libs and
# every library with resources, and the resource table that Robolectric reads.
set -euo pipefail
out=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res_args=()
packages=com.garrinex.libs
for aar in "$out"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$out/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    case $name in
      androidx.test.*) unzip -q -o "$dir/classes.jar" -d "$out/test-classes" ;;
      *) unzip -q -o "$dir/classes.jar" -d "$out/classes" ;;
    esac
  fi
  case $name in androidx.test.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages=$packages:$pkg
  fi
done
assets=$base/src/main/assets
[ -d "$assets" ] || { assets=$out/assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" -A "$assets" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$packages"
# The app's Manifest class (its permission names) is a file of the sources.
rm -f "$out/generated-sources/r/com/garrinex/buyermob/Manifest.java"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.garrinex.buyermob
PROPS
