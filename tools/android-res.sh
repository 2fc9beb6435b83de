#!/usr/bin/env bash
# Puts the AARs' classes on the class paths, runs Debian's aapt over src/main/res and the AARs' res
# (R classes and target/resources.ap_), and points Robolectric at the apk, the manifest and the assets.
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aapt"
unpack() { # $1 path file, $2 main|test, $3 classes dir; prints res dirs and packages of main AARs
  for aar in $(tr ':' ' ' < "$1"); do
    local ver=$(basename "$(dirname "$aar")") art=$(basename "$(dirname "$(dirname "$aar")")")
    local grp=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
    local dir="$target/aar/$2/$grp.$art-$ver"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$3" -x 'META-INF/*'
      done
    fi
    echo "$dir"
  done
}
main_dirs=$(unpack "$target/aar/main.path" main "$target/classes")
unpack "$target/aar/test.path" test "$target/test-classes" >/dev/null
res=(-S "$base/src/main/res") pkgs=()
for dir in $main_dirs; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$base/src/main/assets" \
  -I "$fw" -J "$target/generated-sources/r" --extra-packages "$extra" \
  --output-text-symbols "$target/aapt" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
PROPS
