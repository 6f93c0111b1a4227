#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (after copy-dependencies in initialize).
#  1. unpacks every AAR copied to target/aars/{main,test}
#  2. main AARs: classes.jar + libs/*.jar -> target/classes (compile + test classpath);
#     test-only AARs: -> target/test-classes
#  3. runs aapt once over src/main/res + every main AAR's res: R.java for the app
#     package and every AAR package -> target/generated-sources/r, and the
#     resource APK target/resources.ap_ that Robolectric loads (binary mode).
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail

BASEDIR=$(cd "${1:-.}" && pwd)
T=${2:-$BASEDIR/target}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_PKGS=(butterknife uk.co.chrisjenx.calligraphy)   # R classes wanted besides the AARs'

command -v unzip >/dev/null || { echo "aar-prep: unzip missing (apt-get install -y unzip)" >&2; exit 1; }
command -v aapt >/dev/null || { echo "aar-prep: aapt missing (apt-get install -y aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aar-prep: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

UNPACK="$T/aars/unpacked"; GEN="$T/generated-sources/r"
rm -rf "$UNPACK" "$GEN"
mkdir -p "$UNPACK" "$GEN" "$T/classes" "$T/test-classes"

# unpack AAR $1, extract its jars' classes into $2, print its dir
unpack() {
  local dir="$UNPACK/$(basename "$1" .aar)" jar
  mkdir -p "$dir"
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$2"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
  echo "$dir"
}

RES=(-S "$BASEDIR/src/main/res")     # first -S wins; AAR dirs are overlays
PKGS=()
shopt -s nullglob
for aar in "$T"/aars/main/*.aar; do
  dir=$(unpack "$aar" "$T/classes")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "$T"/aars/test/*.aar; do            # test-scope only (e.g. androidx.test:monitor)
  [ -f "$T/aars/main/$(basename "$aar")" ] && continue
  unpack "$aar" "$T/test-classes" >/dev/null
done

EXTRA=$(printf '%s\n' "${PKGS[@]}" "${EXTRA_PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"

echo "aar-prep: $(ls "$T"/aars/main/*.aar | wc -l) AARs, $(( ${#RES[@]} / 2 - 1 )) with res; R classes: $EXTRA"
