#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies
# has put every AAR into target/aar/{compile,test}/. Does what the Android Gradle plugin would:
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (compile) or target/test-classes (test)
#  2. runs Debian's aapt over the app's res + every AAR's res -> R.java for the app and each library
#     package, plus target/resources.ap_ (binary resources + assets, the tests' over the app's) for Robolectric
#  3. writes com/android/tools/test_config.properties for Robolectric
#  4. builds src/main/c/*.c into target/native/libnative-lib.so with the host gcc
set -euo pipefail
JAVA_HOME_ARG="${1:-${JAVA_HOME:-}}"
cd "$(dirname "$0")"
B="$PWD"; T="$B/target"
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FW" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    echo "android-prep: installing Debian's aapt + android-framework-res"
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "aapt or $FW missing: sudo apt-get install -y aapt android-framework-res" >&2; exit 1
  fi
fi
JAR="$JAVA_HOME_ARG/bin/jar"; [ -x "$JAR" ] || JAR=jar

rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/native"

ressArgs=(); pkgs=()
for scope in compile test; do
  [ -d "$T/aar/$scope" ] || continue
  dest="$T/classes"; [ "$scope" = test ] && dest="$T/test-classes"
  for aar in "$T/aar/$scope"/*.aar; do
    x="$T/aar-x/$(basename "$aar" .aar)"
    mkdir -p "$x" && (cd "$x" && "$JAR" xf "$aar")
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && "$JAR" xf "$j")
    done
    rm -f "$dest/META-INF/MANIFEST.MF"
    [ "$scope" = compile ] || continue
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then ressArgs+=(-S "$x/res"); fi
  done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# the apk Robolectric reads carries the app's assets, with the tests' data files (src/test/assets) over them
rm -rf "$T/assets" && mkdir -p "$T/assets"
for dir in src/main/assets src/test/assets; do
  [ -d "$dir" ] && cp -r "$dir"/. "$T/assets"/
done
assetArgs=(-A "$T/assets")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FW" \
  -S src/main/res "${ressArgs[@]}" "${assetArgs[@]}" \
  --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

appPkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$appPkg
PROPS

if ls src/main/c/*.c >/dev/null 2>&1; then
  gcc -shared -fPIC -O2 -I"$JAVA_HOME_ARG/include" -I"$JAVA_HOME_ARG/include/linux" \
    -o "$T/native/libnative-lib.so" src/main/c/*.c
fi
echo "android-prep: $(ls "$T/aar-x" | wc -l) AARs, R for: $appPkg + $(echo "$extra" | tr ':' ' ' | wc -w) library packages"
