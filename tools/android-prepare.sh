#!/usr/bin/env bash
# Makes the project's AAR dependencies usable by javac, surefire and Robolectric.
# Run by exec-maven-plugin (generate-sources) from the project's base directory:
#   android-prepare.sh <target dir> <app package> <main aar list> <all aar list> [<own library packages, : separated>]
# The lists are dependency:build-classpath outputs: ':'-separated .aar paths in resolution order.
# Needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res).
set -euo pipefail
PKG=$2
mkdir -p "$1"; T=$(cd "$1" && pwd)
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FRAMEWORK_RES" ] ||
  { echo "android-prepare: needs $AAPT and $FRAMEWORK_RES (apt-get install aapt android-framework-res)" >&2; exit 1; }
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_args=(-S src/main/res)   # the first -S wins in aapt overlays: app, then libraries in resolution order
pkgs=()                      # library packages that get an R class
manifests=()                 # library manifests merged into the app's

extract() {                  # $1 = .aar, $2 = where its classes go
  local d j pkg
  d="$T/aars/$(basename "$1" .aar)"
  rm -rf "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
  done
  [ "$2" = "$T/classes" ] || return 0
  manifests+=("$d/AndroidManifest.xml")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name=".."/> shorthand of newer AARs
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res"); pkgs+=("$pkg")
  elif [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" | grep -aq "${pkg//.//}/R\\$"; then
    pkgs+=("$pkg")           # no resources of its own, but its code uses its R class
  fi
}
mapfile -t main < <(tr ':' '\n' < "$3" | sed '/^$/d')
mapfile -t testonly < <(tr ':' '\n' < "$4" | sed '/^$/d' | grep -vxF -f <(printf '%s\n' "${main[@]}") || true)
for a in "${main[@]}"; do extract "$a" "$T/classes"; done
for a in "${testonly[@]}"; do extract "$a" "$T/test-classes"; done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

java "$(dirname "$0")/MergeManifests.java" "$T/AndroidManifest.xml" src/main/AndroidManifest.xml "${manifests[@]}"
extra=$(printf '%s\n' "${pkgs[@]}" ${5//:/ } | sort -u | grep -vx "$PKG" | paste -sd: -)
assets=(); if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$T/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# Robolectric (binary resources) finds the app's resources through this file on the test class path.
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$T/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=$PKG
PROPS
echo "android-prepare: ${#main[@]} AARs (+${#testonly[@]} test-only), R for $PKG and ${extra//:/ }"
