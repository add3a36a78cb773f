#!/bin/sh
# Unpacks the AAR dependencies into target/classes and builds R and the resource APK with Debian's aapt.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/aar-res target/generated-sources/r
res="" pkgs=""
for aar in target/aars/*.aar; do
  dir=target/aar-res/$(basename "$aar" .aar)
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
  if [ -d "$dir/res" ]; then
    # aapt reads ids only in the <item type="id"> form
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/' {} +
    res="$res -S $dir/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --non-constant-id -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -F target/resources.ap_
