#!/usr/bin/env bash
# Build step (generate-sources): puts the AARs' classes on the classpath, makes R (aapt) and
# ButterKnife's R2, and writes Robolectric's test_config.properties.
# Usage: build/resources.sh <basedir> <build directory>
set -euo pipefail
base=$1; target=$2
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # <aar> <classes dir>: unzips the AAR beside itself, its classes.jar into the classes dir
  local d=${1%.aar}
  [ -d "$d" ] || unzip -qo "$1" -d "$d"
  if [ -f "$d/classes.jar" ]; then (cd "$2" && unzip -qo "$d/classes.jar" -x 'META-INF/*' 2>/dev/null || true); fi
}

res=(-S "$base/src/main/res"); pkgs=(); assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"; d=${aar%.aar}
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# test-only AARs (Robolectric's androidx.test) go on the test classpath alone
for aar in "$target"/aars-test/*.aar; do
  [ -f "$target/aars/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done
pkgs+=(de.fenranex.obtavik.shoutsprojekt obtavik.com.rms)
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$target/resources.ap_"

r=$target/generated-sources/r/obtavik/com/crowdradiocore
sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=obtavik.com.crowdradiocore
PROPS
