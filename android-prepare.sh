#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources); see pom.xml.
# Input: target/aar/main/*.aar and target/aar/test/*.aar (copied there by
# maven-dependency-plugin in the initialize phase).
#  1. unpacks each AAR into target/aar/x/<name>/
#  2. unzips their classes.jar (and libs/*.jar) into target/classes (main AARs)
#     or target/test-classes (test-scope AARs), so javac and surefire see them
#  3. runs aapt over src/main/res + every AAR's res/ -> R.java for the app and
#     for each library package (target/generated-sources/r) + target/resources.ap_
#  4. writes Robolectric's com/android/tools/test_config.properties
set -euo pipefail
cd "$(dirname "$0")"
BASE=$(pwd)
T=$BASE/target
AAPT=${AAPT:-aapt}
ANDROID_JAR=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}
JAR=${JAR:-jar}
# unzip ARCHIVE DIR (unzip is ~50x faster than one JVM per archive; jar is the fallback)
x() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi; }
APP_PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)

command -v "$AAPT" >/dev/null && [ -f "$ANDROID_JAR" ] || {
  echo "aapt or $ANDROID_JAR missing: apt-get install -y aapt android-framework-res" >&2
  exit 1
}

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_dirs=()        # "<R.txt line count> <res dir>" for AARs that ship resources
packages=()        # R packages of AARs whose R.txt is not empty
for kind in main test; do
  dest=$T/classes; [ "$kind" = test ] && dest=$T/test-classes
  for aar in "$T/aar/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    mkdir -p "$d"
    x "$aar" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && x "$j" "$dest"
    done
    [ "$kind" = main ] || continue
    n=$(wc -l < "$d/R.txt" 2>/dev/null || echo 0)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_dirs+=("$n $d/res")
    fi
    if [ "$n" -gt 0 ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

# aapt: the first -S wins, later ones are overlays. A library's R.txt lists its
# dependencies' resources too, so "bigger R.txt first" puts dependents before
# their dependencies (design before appcompat before support-compat).
S_ARGS=(-S src/main/res)
while read -r _ dir; do if [ -n "$dir" ]; then S_ARGS+=(-S "$dir"); fi; done < <(printf '%s\n' "${res_dirs[@]}" | sort -k1,1nr -k2)
EXTRA=$(printf '%s\n' "${packages[@]}" | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)

AAPT_CMD=("$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I "$ANDROID_JAR" \
  "${S_ARGS[@]}" \
  -J "$T/generated-sources/r" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/resources.ap_")
printf '%q ' "${AAPT_CMD[@]}" > "$T/aapt-command.txt"
"${AAPT_CMD[@]}"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
