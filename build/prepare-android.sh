#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): Maven puts no AAR on a class path,
# so this unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes in
# target/classes (test-only ones in target/test-classes), and compiles the app's resources with
# theirs using Debian's aapt. The committed R.java stays the app's R; the libraries get theirs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
U=$T/aar-unpacked
GEN=$T/generated-sources/aapt
rm -rf "$U" "$GEN"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes" "$T/aar-ids/values"

packages=()
res_args=()
unpack() { # $1 aar, $2 classes dir
  local name d pkg
  name=$(basename "$1" .aar)
  d=$U/$name
  unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$d/res" ]; then
    # aapt v1 fixes: <id name=".."/>, a format on an android: attribute in a styleable
    { grep -rlE '<id name=|format="[a-z|]*" name="android:|name="android:[A-Za-z]*" format=' "$d/res" || true; } |
      while read -r f; do
        sed -i -E -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
          -e 's/<attr format="[a-z|]*" name="(android:[A-Za-z]*)"/<attr name="\1"/g' \
          -e 's/<attr name="(android:[A-Za-z]*)" format="[a-z|]*"/<attr name="\1"/g' "$f"
      done
    res_args+=(-S "$d/res")
  fi
}

for a in "$T"/aar/compile/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aar/test/*.aar; do
  [ -f "$T/aar/compile/$(basename "$a")" ] || unpack "$a" "$T/test-classes"
done

# Layouts use @id/x before any @+id/x defines it, and public.xml names ids that only layouts
# define: declare every such id once.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  { grep -rhoE '@\+id/[A-Za-z0-9_]+' "$U"/*/res src/main/res/layout || true; } | sed 's/@+id\///' | sort -u |
    sed 's/.*/<item type="id" name="&"\/>/'
  echo '</resources>'
} > "$T/aar-ids/values/ids.xml"

pkgs=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.talvora.idiom$' | paste -sd: -)
aapt package -f --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -S "$T/aar-ids" \
  -A src/main/assets \
  -m -J "$GEN" --extra-packages "$pkgs" \
  -F "$T/resources.ap_"
# The committed R.java is the app's R.
rm -f "$GEN/com/talvora/idiom/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.talvora.idiom
EOF
