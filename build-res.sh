#!/usr/bin/env bash
# Unpacks each AAR, then makes R for the app and for each unpacked AAR's package, and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")"
for a in target/aar/*.aar; do
  [ -d "${a%.aar}" ] || (mkdir "${a%.aar}" && cd "${a%.aar}" && jar xf "../$(basename "$a")")
done
res=() pkgs=()
for d in target/aar/*/; do
  [ -d "$d/res" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # The old support library is here for the classes the snackbar AAR calls; androidx core has its resources.
  [ "$p" = android.support.compat ] && continue
  res+=(-S "$d/res")
  [ "$p" = androidx.cardview ] || pkgs+=("$p")
done
mkdir -p target/generated-sources/r
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -A src/main/assets -J target/generated-sources/r -F target/gates.ap_
