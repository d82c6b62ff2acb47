#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources):
#  1. the classes of each unpacked aar go to target/classes (test-only aars to target/test-aar-classes);
#  2. Debian's aapt makes R for the app and every aar package, and packs the resources for Robolectric;
#  3. src/main/java less excluded-sources.txt is staged for javac;
#  4. the staged Kotlin files are compiled with kotlin-android-extensions (kotlinx.android.synthetic).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/test-aar-classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. aar classes
for f in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
res_args=()
pkgs=()
for d in $T/aars/*/; do
  name=$(basename "$d")
  dest=$T/classes
  case "$name" in *.monitor|*.espresso-idling-resource) dest=$T/test-aar-classes ;; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unzipped" ]; then
    unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true
    touch "$d/.unzipped"
  fi
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}"):com.zt.player:com.wondertek.cj_yun:com.mobile.auth:com.vivo.push:androidx.core

# 2. R and resources
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cj.yun.chibi
PROPS

# 3. staged sources
rm -rf $T/staged-src
mkdir -p $T/staged-src
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' excluded-sources.txt | sort > $T/excluded.txt || true
comm -23 $T/all-sources.txt $T/excluded.txt > $T/included.txt
(cd src/main/java && tar cf - -T ../../../$T/included.txt) | (cd $T/staged-src && tar xf -)

# 4. Kotlin
kt=$(grep -c '\.kt$' $T/included.txt || true)
if [ "$kt" -gt 0 ]; then
  cp=$(cat $T/classpath.txt):$PWD/$T/classes
  java -cp "$T/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -Xskip-metadata-version-check -jvm-target 17 -nowarn -Xnullability-annotations=@android.annotation:ignore -opt-in=kotlin.ExperimentalStdlibApi \
    -cp "$cp" -d $T/classes \
    -Xplugin=$(ls $T/kotlin-plugins/kotlin-android-extensions-*.jar) \
    -P plugin:org.jetbrains.kotlin.android:package=com.cj.yun.chibi \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res" \
    $T/staged-src stubs $T/generated-sources/r
fi
