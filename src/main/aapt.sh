#!/bin/sh
# Unpacks the AARs onto the class path and packages all resources with aapt, at the ids of the committed R.java.
set -e
cd target
rm -rf aar gen public && mkdir -p aar gen public/values classes/com/android/tools
res="" packages=""
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ -d "$d/res" ] || continue
  find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' -e 's/android:lStar/android_lStar/g' {} +
  res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
awk '/static final class/ { type = $5 }
  /public static int/ { name = $4; sub(/;/, "", $6); if (type == "style") gsub(/_/, ".", name)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, $6
    if (type == "id") printf "<item type=\"id\" name=\"%s\"/>\n", name }
  BEGIN { print "<resources>" } END { print "</resources>" }' \
  ../src/main/java/com/zalvirio/naxor_tv_app/R.java > public/values/public.xml
aapt package -f --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S public -S ../src/main/res $res --extra-packages "${packages#:}" -F res.ap_ -m -J gen
rm gen/com/zalvirio/naxor_tv_app/R.java
javac -nowarn -d classes $(find gen -name R.java)
echo "android_resource_apk=$PWD/res.ap_" > classes/com/android/tools/test_config.properties
