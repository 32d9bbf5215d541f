#!/usr/bin/env bash
# Does what the Android Gradle plugin would do, for Maven: unpacks the AARs copied by maven-dependency-plugin,
# puts their classes on the class path (main AARs -> target/classes, test AARs -> target/test-classes),
# runs Debian's aapt to make R.java (app package + every AAR package) and a resources APK for Robolectric,
# and writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
basedir=$1           # ${project.basedir}
target=$2            # ${project.build.directory}
pkg=$3               # app package, com.norvaza
fwres=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$fwres" ] || { echo "$fwres not found: apt-get install android-framework-res" >&2; exit 1; }
command -v python3 >/dev/null || { echo "python3 not found: apt-get install python3" >&2; exit 1; }

gen=$target/generated-sources/r
x=$target/aar/x
rm -rf "$gen" "$x"
mkdir -p "$gen" "$x" "$target/classes" "$target/test-classes/com/android/tools"

resargs=(-S "$basedir/src/main/res")
libres=()
extra=()
for scope in main test; do
  dest=$target/classes; [ $scope = test ] && dest=$target/test-classes
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    # the test-scope copy holds the main AARs too: skip those
    [ $scope = test ] && [ -e "$target/aar/main/${aar##*/}" ] && continue
    name=$(basename "$aar" .aar)
    d=$x/$name
    unzip -qo "$aar" -d "$d"
    # unzip exits 11 when a jar holds nothing but META-INF
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      unzip -qo "$j" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]
    done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # aapt v1 knows <item type="id" name="x"/> but not aapt2's short form <id name="x"/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
      # android:lStar (API 31) is not in Debian's framework-res (API 29)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
      resargs+=(-S "$d/res")
      libres+=("$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ "$p" != "$pkg" ] && extra+=("$p")
    fi
  done
done

# The old support library (com.norvaza) and androidx + Material (com.talletor) meet in this one aapt run:
# aar-res-merge.py (beside this script; its top says what and why) mends what aapt v1 refuses and keeps
# the two generations' same-named resources apart.
python3 "$basedir/src/build/aar-res-merge.py" prepare "$target/aar/res-merge.json" "$basedir/src/main/res" "${libres[@]}"

extra_csv=$(IFS=:; echo "${extra[*]:-}")
args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$basedir/src/main/AndroidManifest.xml" "${resargs[@]}"
      -I "$fwres" -J "$gen" -F "$target/resources.ap_")
[ -n "$extra_csv" ] && args+=(--extra-packages "$extra_csv")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")
aapt "${args[@]}"
python3 "$basedir/src/build/aar-res-merge.py" remap "$target/aar/res-merge.json" "$gen"
# the project keeps its own com/norvaza/Manifest.java
rm -f "$gen/${pkg//.//}/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$basedir/src/main/AndroidManifest.xml
android_custom_package=$pkg
PROPS
