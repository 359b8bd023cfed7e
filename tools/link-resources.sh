#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their classes
# on the class path (main AARs in target/classes, test AARs in target/test-classes), and links their
# res/ with src/main/res through Debian's aapt into target/resources.ap_, writing the library R
# classes to target/generated-sources/r (the app's R is src/main/java/com/cyvinex/app/R.java).
# Last, it tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
rm -rf "$t/aar/unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar/unpacked" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() pkgs=()
for kind in main test; do
  out=$t/classes
  [ "$kind" = test ] && out=$t/test-classes
  for aar in "$t/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ "$kind" = main ] && [ -d "$d/res" ]; then
      # aapt v1 reads no <id name="x"/> in values: the same id as an item.
      find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"[ ]*\/>/<item type="id" name="\1"\/>/g' {} +
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
  -J "$t/generated-sources/r" -S src/main/res "${res[@]}" \
  --custom-package "${pkgs[0]}" --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cyvinex.app
EOF
