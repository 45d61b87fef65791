#!/usr/bin/env bash
# android-res.sh SRC_MAIN BUILD_DIR APP_PACKAGE FRAMEWORK_RES_APK
#
# Resources without the Android SDK, with Debian's aapt (v1, Android 10) and
# android-framework-res (API 29):
#  - unpacks res/, R.txt and AndroidManifest.xml of every AAR in BUILD_DIR/aars
#  - copies each library's res/, dropping what aapt v1 / API 29 can't link
#    (folders qualified -v30 and up, android:lStar and other attributes newer than API 29)
#  - links app res + all library res in ONE aapt run (app first: it wins), so the app
#    and every library package get an R.java with the same, final ids
#    (--extra-packages), and writes the resource table to BUILD_DIR/resources.ap_
#  - writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
SRC_MAIN=$1; OUT=$2; PKG=$3; FRAMEWORK=${4:-/usr/share/android-framework-res/framework-res.apk}
TOOLS=$(cd "$(dirname "$0")" && pwd)
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aar-res" "$OUT/res-libs" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar-res" "$OUT/res-libs" "$OUT/generated-sources/r"
java "$TOOLS/AarUnpack.java" - "$OUT/aar-res" "$OUT/aars"

# attributes of the android namespace that API 29's framework-res lacks (aapt v1 refuses them)
NEW_ATTRS='lStar|fontVariationSettings|preferKeepClear|allowClickWhenDisabled|lineBreakStyle|lineBreakWordStyle|windowSplashScreen[A-Za-z]*|windowLayoutInDisplayCutoutMode|forceDarkAllowed|windowBackgroundBlurRadius|shouldUseDefaultUnfoldTransition|enableOnBackInvokedCallback|dialogTitleDecorLayout'

res_args=()
pkgs=()
for d in "$OUT"/aar-res/*/; do
  name=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  lib_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$lib_pkg" ] && [ -s "$d/R.txt" ] && [ "$lib_pkg" != "$PKG" ]; then
    case ":${pkgs[*]:-}:" in *" $lib_pkg "*) ;; *) pkgs+=("$lib_pkg");; esac
  fi
  [ -d "$d/res" ] || continue
  dst="$OUT/res-libs/$name"
  mkdir -p "$dst"
  for sub in "$d"/res/*/; do
    q=$(basename "$sub")
    # drop folders for API 30+ (-v30 .. -v99)
    if [[ "$q" =~ -v(3[0-9]|[4-9][0-9])($|-) ]]; then continue; fi
    cp -r "$sub" "$dst/$q"
  done
  # strip attributes and <item name="android:..."> entries newer than API 29
  for f in $(grep -rlE "android:($NEW_ATTRS)\b" "$dst" || true); do
    sed -i -E "s/ android:($NEW_ATTRS)=\"[^\"]*\"//g; /<item name=\"android:($NEW_ATTRS)\"/d; /<attr name=\"android:($NEW_ATTRS)\"[^>]*\/>/d" "$f"
  done
  # an empty library res dir confuses nothing, but skip it anyway
  # aapt2-only shorthand that aapt v1 refuses: <id name="x"/> -> <item name="x" type="id"/>
  for f in $(grep -rlE '<id name=' "$dst" || true); do
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item name="\1" type="id"/>#g; s#<id name="([^"]*)"[[:space:]]*>[[:space:]]*</id>#<item name="\1" type="id"/>#g' "$f"
  done
  if [ -n "$(ls -A "$dst")" ]; then res_args+=(-S "$dst"); fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$SRC_MAIN/assets" ] && assets=(-A "$SRC_MAIN/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC_MAIN/AndroidManifest.xml" \
  -S "$SRC_MAIN/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  --custom-package "$PKG" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$SRC_MAIN/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "android-res: R for $PKG + ${#pkgs[@]} library packages, $(ls "$OUT"/res-libs | wc -l) library res folders"
