#!/bin/bash
# Android steps that Maven has no plugin for here (see ../shared/build-notes.md):
#  1. the AARs, unpacked: aapt v1's fixes to their res, their classes.jar into the class path (target/classes);
#  2. Debian's aapt links src/main/res with the AARs' res into R classes and resources.ap_;
#  3. Robolectric's test_config.properties;
#  4. the native stand-ins in stubs/native/<library>/*.c, built into target/native/lib<library>.so.
set -euo pipefail
BASE="$(cd "$(dirname "$0")/.." && pwd)"
OUT="$1"
AARS="$OUT/aars"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools" "$OUT/native"

for aar in "$OUT"/aar-files/*.aar; do
  dir="$AARS/$(basename "$aar" .aar)"
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; }
done

res_args=()
packages=()
for dir in "$AARS"/*/; do
  dir="${dir%/}"
  if [ ! -f "$dir/.prepared" ]; then
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"
    done
    touch "$dir/.prepared"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Packages whose R the code imports though they hold no resources of their own
packages+=(androidx.media com.telvobex.livepush com.serenegiant.common)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.telvobex.uvctransmission' | paste -sd:)

app_res=()
[ -d "$BASE/src/main/res" ] && app_res=(-S "$BASE/src/main/res")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_" \
  --extra-packages "$extra"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.telvobex.uvctransmission
PROPS

JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
if [ -d "$BASE/stubs/native" ]; then
  for lib in "$BASE"/stubs/native/*/; do
    name=$(basename "$lib")
    srcs=("$lib"*.c)
    [ -f "${srcs[0]}" ] || continue
    gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I"$lib" \
      -o "$OUT/native/lib$name.so" "${srcs[@]}" -lpthread -lm
  done
fi
