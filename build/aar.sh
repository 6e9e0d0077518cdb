#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin listed (target/aars-main.txt, target/aars-test.txt)
# into target/aar/{main,test}/<repository path>, then runs Debian's aapt over the app's resources
# and those of the AARs: R classes for the app, com.selbenor.popups and each AAR package that has
# symbols, and target/resources.ap_ (resources and assets) for Robolectric.
# Usage: aar.sh LOCAL_REPOSITORY FRAMEWORK_RES_APK
set -euo pipefail
repo=$1
framework=$2
cd "$(dirname "$0")/.."
out=target/aar
rm -rf "$out"
res_args=()
packages=com.selbenor.popups
for scope in main test; do
  IFS=':' read -r -a aars < "target/aars-$scope.txt" || true
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    dir=$out/$scope/${aar#"$repo"/}
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "$packages"
