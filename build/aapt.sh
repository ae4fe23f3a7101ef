#!/usr/bin/env bash
# Links the plug-in's resources (src/main/res, src/main/AndroidManifest.xml) with Debian's aapt2:
# package id 0x6b and every id pinned to its value in R.java (stable ids), so that the built
# resource table matches R. Then points Robolectric at the linked package.
# Usage: aapt.sh <repository root> <target dir>
set -euo pipefail
root=$1
out=$2
aapt2=$(command -v aapt2 || echo /usr/lib/android-sdk/build-tools/debian/aapt2)
framework=/usr/share/android-framework-res/framework-res.apk
pkg=com.didi.ofo.plugin
mkdir -p "$out/res" "$out/test-classes/com/android/tools"

# stable ids: "com.didi.ofo.plugin:type/name = 0x6b......" for every field of R.java
awk -v pkg="$pkg" '
  /public static final class/ { type = $5 }
  /public static final int/ { name = $5; val = $7; sub(/;/, "", val);
                              printf "%s:%s/%s = 0x%08x\n", pkg, type, name, val }
' "$root/src/main/java/com/didi/ofo/plugin/R.java" > "$out/res/stable-ids.txt"

"$aapt2" compile --dir "$root/src/main/res" -o "$out/res/compiled.zip"
"$aapt2" link --package-id 0x6b --allow-reserved-package-id \
  --stable-ids "$out/res/stable-ids.txt" -I "$framework" \
  --manifest "$root/src/main/AndroidManifest.xml" \
  -o "$out/res/resources.ap_" "$out/res/compiled.zip"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/res/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
