#!/bin/sh
# Unpacks each AAR, puts its classes beside the app's, generates R for the app and every
# AAR package, and packs the resources for Robolectric.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/generated-sources/r $T/classes
S=""; P=""; A=""
for a in $T/aar/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf ../$(basename $a))
    # aapt reads the older values syntax: ids as items, and no format on android attributes.
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
  fi
  [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf ../../$d/classes.jar)
  [ -d "$d/res" ] && S="$S -S $d/res"
  [ -d "$d/assets" ] && A="$A -A $d/assets"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && P="$P:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -A src/main/assets $A $S -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${P#:}" -F $T/resources.ap_
