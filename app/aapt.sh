#!/bin/bash
# Builds R.java for the app and every AAR package, and the resource apk Robolectric reads.
set -e
cd "$(dirname "$0")"
T=target; A=../libs/target/aars; S=../src/main
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
args=(); pkgs=()
for d in $A/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
# the project's own packages whose R the code imports
pkgs+=($(grep -rhoE '^import (com\.bellalia|io\.agora|bellalia|com\.xiao|com\.beldeza)[a-z0-9_.]*\.R;' ../src/main/java | sed 's/^import //; s/\.R;$//' | sort -u | grep -vx com.bellalia.patientcircle))
aapt package -f -m --auto-add-overlay --no-version-vectors -M $S/AndroidManifest.xml -S $S/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package com.bellalia.patientcircle --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$S/AndroidManifest.xml
android_custom_package=com.bellalia.patientcircle
P
