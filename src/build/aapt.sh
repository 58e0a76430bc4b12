#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the classes, res for aapt), then makes R (for the app and each library package the code imports R from) and the
# resource table that Robolectric loads, with Debian's aapt. $1: Maven's target dir.
set -euo pipefail
root=$(cd "$(dirname "$0")/../.." && pwd)
out=$1
framework=/usr/share/android-framework-res/framework-res.apk
# R packages the code needs beside com.baidu.newbridge; the packages that hold their
# own R.java in src/main/java are not made again.
own=(
  com.baidu.commonkit.ui.photopicker com.baidu.topsaler.customui com.baidu.cid.hybird.framework
  com.baidu.push com.baidu.poly com.baidu.crm.lib.account com.baidu.crm.splash com.baidu.android.pushservice
  com.baidu.hybrid com.baidu.speech com.baidu.newbridge2019
  com.baidu.swan.apps com.baidu.swan.config com.baidu.swan.game.ad com.baidu.swan.videoplayer
  com.baidu.crm.te.apm
)
mkdir -p "$out/aars" "$out/classes"
for f in "$out"/aar-files/*.aar; do
  [ -e "$f" ] || continue
  d="$out/aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out/classes" -x 'META-INF/*'
  fi
done
res=(-S "$root/src/main/res")
pkgs=("${own[@]}")
for aar in "$out"/aars/*/; do
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  res+=(-S "$aar/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
mkdir -p "$out/generated-sources/r" "$out/classes/com/android/tools"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" -A "$root/src/main/assets" -I "$framework" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
# Drop the R classes that the first commit holds already.
( cd "$root/src/main/java" && find . -name R.java ) | while read -r f; do rm -f "$out/generated-sources/r/$f"; done
cat > "$out/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.baidu.newbridge
PROPS
