#!/usr/bin/env bash
# Compile app + AAR resources with Debian's aapt (v1):
#  - R.java for com.fenbevio and for every AAR package (+ extra packages), same ids everywhere
#  - resources.ap_ (binary resources + compiled manifest + assets) for Robolectric's binary mode
#  - a copy of the manifest and assets at fixed places for test_config.properties
set -euo pipefail
BASEDIR=$1; TARGET=$2; FRAMEWORK_RES=$3
EXTRA_PACKAGES=${EXTRA_PACKAGES:-app.queen.demo.beauty}
OUT=$TARGET/android; GEN=$TARGET/generated-sources/r
rm -rf "$OUT" "$GEN"; mkdir -p "$OUT" "$GEN"

# Unzip each AAR copied by maven-dependency-plugin:copy-dependencies (Maven's unpack has no 'aar' unarchiver)
# and put its classes.jar (+ libs/*.jar) onto the class path by extracting it into target/classes
# (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor from Robolectric).
for scope in main test; do
  dest=$TARGET/classes; [ $scope = test ] && dest=$TARGET/test-classes
  mkdir -p "$dest"
  for f in "$TARGET"/aars/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qq -o "$j" -d "$dest"
      done
    fi
  done
done

res_args=(-S "$BASEDIR/src/main/res")
pkgs=()
if [ -d "$TARGET/aars/main" ]; then
  for aar in "$TARGET"/aars/main/*.aar; do
    aar=${aar%.aar}
    [ -f "$aar/AndroidManifest.xml" ] || continue
    pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && pkgs+=("$pkg")
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  done
fi
[ -n "$EXTRA_PACKAGES" ] && pkgs+=(${EXTRA_PACKAGES//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
mkdir -p "$OUT/assets"
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"


aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" \
  "${res_args[@]}" \
  -A "$OUT/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -F "$OUT/resources.ap_"
