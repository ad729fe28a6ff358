#!/bin/sh
# Android build step for Maven without an Android SDK. exec-maven-plugin runs it in
# generate-sources, after maven-dependency-plugin copied every AAR to target/aar/. It
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes,
#     where kotlinc, javac and surefire find them;
#  2. runs Debian's aapt over src/main/res(+assets) and every AAR's res/: the resource table
#     target/resources.ap_ and, with ids matching it, R.java for the app and for each
#     library package that has resources (--extra-packages), compiled into target/classes;
#  3. writes com/android/tools/test_config.properties, so Robolectric loads that table;
#  4. copies src/main/java and stubs/java, less the files named after the build folder
#     (the pom's build.exclude), to $T/src, which kotlinc and javac compile.
set -eu
T=${1:-$PWD/target}
[ $# -eq 0 ] || shift
rm -rf $T/src && mkdir -p $T/src && cp -r src/main/java/. $T/src/
[ ! -d stubs/java ] || cp -r stubs/java/. $T/src/
for f in "$@"; do rm -f "$T/src/$f"; done
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
command -v aapt >/dev/null && [ -f $FW ] ||
  { echo "android-res.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' $1 | head -n1; }

rm -rf $T/r-gen && find $T/aar -mindepth 1 -maxdepth 1 -type d -exec rm -rf {} +
mkdir -p $T/classes $T/r-gen $T/test-classes/com/android/tools
RES="-S src/main/res" PKGS=
[ ! -d src/main/assets ] || RES="$RES -A src/main/assets"   # assets go into the same table
for a in $T/aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d && rm $a                    # rm: the next build copies the AARs anew
  for j in $d/classes.jar $d/libs/*.jar; do
    [ ! -f $j ] || unzip -qo $j -d $T/classes
  done
  [ ! -d $d/res ] || RES="$RES -S $d/res"
  [ ! -s $d/R.txt ] || PKGS="$PKGS $(pkg $d/AndroidManifest.xml)"
done
PKGS=$(echo $PKGS | tr ' ' '\n' | sort -u | grep -vx "$(pkg $MANIFEST)" | paste -sd: -)

# aapt 1 takes no <id> tag, no format on a redefined android: attribute and no forward
# @id/ reference in a layout; aapt2, which built these AARs, takes all three
find $T/aar -path '*/res/values*' -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/' \
  -e 's#</id>#</item>#' -e '/<attr[^>]*name="android:/s/ format="[^"]*"//' {} +
find $T/aar -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

aapt package -f -m --auto-add-overlay --extra-packages "$PKGS" -M $MANIFEST \
  $RES -I $FW -J $T/r-gen -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r-gen -name R.java)

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/$MANIFEST
android_custom_package=$(pkg $MANIFEST)
PROPS
