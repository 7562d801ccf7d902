#!/usr/bin/env bash
# Android side of the build, run by Maven (generate-sources) after it has copied the AARs to target/aar;
# run it again by hand (bash build/prepare.sh) to remake R and target/resources.ap_ after a resource change.
# 1. Unpacks each AAR's classes.jar and libs/*.jar into target/aar-classes (copied into target/classes)
#    and its res into target/aar/<name>/res, mended for Debian's aapt (v1).
# 2. aapt makes R (target/generated-sources/r) and target/resources.ap_ (assets included).
# 3. Writes com/android/tools/test_config.properties for Robolectric onto the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
MANIFEST=$(realpath "${MANIFEST:-src/main/AndroidManifest.xml}")
mkdir -p $T/aar-classes $T/classes $T/test-classes/com/android/tools
exec 9>$T/.prepare.lock
flock 9

# AARs in the pom's order: aapt gives the first -S that holds a resource the precedence.
aars=$(grep -o '<artifactId>[^<]*</artifactId><version>[^<]*</version><type>aar' pom.xml |
  sed -E 's#<artifactId>([^<]*)</artifactId><version>([^<]*)</version>.*#\1-\2#')

extra="cn.cyrelio.sipavsdk:cn.cyrelio.kpush.core"
resdirs=()
for n in $aars; do
  d=$T/aar/$n
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unzip -q -o "$d.aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d $T/aar-classes
    done
    if [ -d "$d/res" ]; then
      # aapt v1: <id name=".."/> in values -> <item type="id" .../>
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
        's#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="$1"/>#g' {} +
      # aapt v1: android: attrs redeclared with a format in a styleable -> no format, once per styleable
      find "$d/res" -path '*/values*' -name '*.xml' -exec perl -ni -e '
        if (/<declare-styleable/) { %seen = (); }
        if (/<attr\b[^>]*name="(android:[^"]+)"/) { my $a = $1; next if $seen{$a}++; s# format="[^"]*"##; }
        print;' {} +
      # aapt v1: @id/x used before @+id/x in a layout -> @+id/x
      find "$d/res" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's#"\@id/#"\@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    # its package gets an R when its classes read their own R
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -f "$d/classes.jar" ] && [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then extra="$extra:$pkg"; fi
  fi
done
cp -ru $T/aar-classes/. $T/classes/

# R and the resource package, remade when the manifest, res or assets changed
AP=$T/resources.ap_
if [ ! -f $AP ] || [ "$MANIFEST" -nt $AP ] || [ -n "$(find src/main/res src/main/assets -newer $AP 2>/dev/null | head -1)" ]; then
  assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
  rm -rf $T/r.tmp; mkdir -p $T/r.tmp $T/generated-sources
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S src/main/res "${resdirs[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/r.tmp \
    --extra-packages "$extra" -F $AP.tmp
  # the committed cn/ke/cloud/communication/Manifest.java stays: aapt's copy is left out
  find $T/r.tmp -name Manifest.java -delete
  rm -rf $T/generated-sources/r; mv $T/r.tmp $T/generated-sources/r; mv $AP.tmp $AP
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$PWD/$AP
android_custom_package=cn.ke.cloud.communication
EOF
