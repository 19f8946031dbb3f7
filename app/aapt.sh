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
pkgs+=($(grep -rhoE '^import (com\.bellalia|io\.agora|bellalia|com\.xiao|com\.beldeza|com\.cjt2325)[a-z0-9_.]*\.R;?$' ../src/main/java | sed 's/^import //; s/\.R;\?$//' | sort -u | grep -vx com.bellalia.patientcircle))
# and the packages whose files use their own package's R without an import
pkgs+=($(grep -rlE '(^|[^.[:alnum:]_])R\.(layout|id|string|drawable|color|dimen|style|styleable|array|anim|raw|mipmap|attr|integer|bool)\.' ../src/main/java \
  | xargs grep -L '^import .*\.R;\?$' | xargs sed -n 's/^package \([a-z0-9_.]*\).*/\1/p' | sort -u | grep -vx com.bellalia.patientcircle))
pkgs=($(printf '%s\n' "${pkgs[@]}" | sort -u))
aapt package -f -m --auto-add-overlay --no-version-vectors -M $S/AndroidManifest.xml -S $S/res -A $S/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --custom-package com.bellalia.patientcircle --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$S/AndroidManifest.xml
android_custom_package=com.bellalia.patientcircle
P
