#!/usr/bin/env bash
# Build step (phase generate-sources): unpacks the Android libraries (aar) that Maven copied into
# target/aars, puts their classes into target/classes, compiles their resources with the app's through
# Debian's aapt (R classes for every R package the code imports, and the resource table), and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
T=target
FW=/usr/share/android-framework-res/framework-res.apk
pkgs=(com.belravel.nba.mobileapp com.alletec.livenotifications com.dranotix.tickets com.dranotix.authenticationsdk
      io.rover.core com.belravel.nbamoji com.belravel.vrplayer)
mkdir -p $T/classes $T/test-classes/com/android/tools
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
if [ ! -f $T/aar-unpacked/.done ] || [ -n "$(find $T/aars -newer $T/aar-unpacked/.done -name '*.aar')" ]; then
  rm -rf $T/aar-unpacked
  for aar in $T/aars/*.aar; do
    d=$T/aar-unpacked/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true; fi
    done
    if [ -d "$d/res" ]; then
      # Fixes for this aapt (API 29): <id> tags, format= on android: attrs in styleables, forward @id/
      # references in layouts, and android:lStar, which API 29 does not know.
      find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" (name="android:)#<attr \1#g' \
        -e '/android:lStar/d' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E \
        -e 's#"@id/#"@+id/#g' -e 's# ?android:lStar="[^"]*"##g' {} +
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)' -exec rm -rf {} +
    fi
  done
  touch $T/aar-unpacked/.done
fi
res_args=(-S src/main/res)
for d in $T/aar-unpacked/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I $FW --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
# core >= 1.7 reads android:lStar (API 31) in colour state lists. This aapt can't declare it, so it goes into the
# generated ColorStateListItem styleable afterwards, in attribute order (Robolectric's framework knows it).
find $T/generated-sources/r -name R.java -exec perl -0pi -e 's/(int\[\] ColorStateListItem = \{\s*0x010101a5, 0x0101031f),/$1, 0x0101063e,/;
  s/(ColorStateListItem_alpha = )2;/${1}3;/; s/(ColorStateListItem_lStar = )3;/${1}4;\n        public static int ColorStateListItem_android_lStar = 2;/' {} +
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$T/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
