#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Maven resolves AARs but puts none on a class
# path, and Debian's aapt (aapt 1) is the resource compiler here. This script:
#  1. copies src/main/java to target/app-src without the files that stay out of the build (the
#     arguments, paths under src/main/java), so both compilers read the same set of sources;
#  2. unpacks each AAR that maven-dependency-plugin copied to target/aars: its classes.jar and
#     libs/*.jar into target/classes (test-only AARs into target/test-classes);
#  3. runs aapt over the app's res/ and every AAR's res/ into target/generated-sources/aapt (R) and
#     target/resources.apk;
#  4. writes Robolectric's test_config.properties.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$T/app-src"
cp -r src/main/java "$T/app-src"
for f in "$@"; do rm -rf "$T/app-src/$f"; done

# A changed set of AARs leaves no stale classes behind.
stamp=$(ls "$T/aars/main" "$T/aars/test" 2>/dev/null | md5sum | cut -d' ' -f1)
if [ "$(cat "$T/aars.stamp" 2>/dev/null)" != "$stamp" ]; then
  rm -rf "$T/classes" "$T/test-classes" "$T/aar"
fi
mkdir -p "$T/classes" "$T/test-classes" "$T/aar"

res_args=(-S src/main/res)
packages=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # aapt2-only syntax that aapt 1 rejects, rewritten in the unpacked copy only.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
      res_args+=(-S "$dir/res")
    fi
    if { [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; } || [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/aapt" --extra-packages "$extra" -F "$T/resources.apk"

cfg="$T/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.pb.snap
CFG
echo "$stamp" > "$T/aars.stamp"
