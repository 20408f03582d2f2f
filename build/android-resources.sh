#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, res/ for aapt),
# then compiles src/main/res with Debian's aapt into R classes and the resources APK Robolectric loads.
set -euo pipefail
base="$1"; t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
# R packages the project's code imports (the app's own package com.pingan.cs comes from the manifest).
# lib.certification, lib.lbs, lib.push, lib.router and lib.statistics keep their hand-written R.java.
own="com.pingan.sdklibrary com.valvabex.spileboard com.garneren.business.base com.garneren.business.push
 com.garneren.business.weather com.garneren.lib.affair com.garneren.lib.feedback com.garneren.lib.home
 com.garneren.lib.imageloader com.garneren.lib.imageloader.glide com.garneren.lib.mine com.garneren.lib.nearby
 com.garneren.lib.net com.garneren.lib.search com.garneren.lib.share com.garneren.lib.user com.garneren.lib.widget
 com.garneren.lib.widget.nt com.garneren.lib.workspace com.garneren.module.certification com.garneren.module.face
 com.garneren.module.login"
mkdir -p "$t/classes" "$t/aar" "$t/test-libs" "$t/generated-sources/r"
res=(); pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir="$t/aar/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir"; (cd "$dir" && jar xf "$aar"); fi
  [ -d "$t/classes/android" ] || rm -f "$dir/.unpacked"
  dest="$t/classes"; case "$name" in androidx.test.*) dest="$t/test-libs";; esac
  if [ ! -f "$dir/.unpacked" ]; then
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
    rm -rf "$dest/META-INF"; touch "$dir/.unpacked"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$dest" = "$t/classes" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(echo $own "${pkgs[@]}" | tr ' ' '\n' | grep -v '^$' | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
# R ids are inlined into the classes that use them: drop the project's own compiled classes so javac builds them anew
(cd "$base/src/main/java" && find . -name '*.java'; cd "$base/stubs/java" 2>/dev/null && find . -name '*.java') | sed 's/\.java$//' |
  while read -r c; do rm -f "$t/classes/$c.class" "$t/classes/$c"\$*.class; done
[ -d "$base/src/test/java" ] && (cd "$base/src/test/java" && find . -name '*.java') | sed 's/\.java$//' |
  while read -r c; do rm -f "$t/test-classes/$c.class" "$t/test-classes/$c"\$*.class; done
# stand-ins for the native libraries (libface_detect.so, libJniSign.so), built with the machine's gcc
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$t/native"
for c in face_detect jni_sign; do
  lib=$(case $c in face_detect) echo face_detect;; jni_sign) echo JniSign;; esac)
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/native/$c.c" -o "$t/native/lib$lib.so" -lm
done
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pingan.cs
PROPS
