#!/usr/bin/env bash
# Run by Maven (generate-sources): lays the sources to compile, the AARs' classes, R and the resource package.
# $1: the held-out list (first-commit sources not in the build yet); /dev/null compiles everything.
set -euo pipefail
cd "$(dirname "$0")/.."
held=${1:-build/held-out.txt}
t=target
rm -rf $t/src $t/generated-sources/r
mkdir -p $t/src $t/generated-sources/r $t/classes

# every source under src/main/java except the held-out ones
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | sort > $t/all-sources.txt
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^src/main/java/||' "$held" | sort > $t/held-sources.txt
comm -23 $t/all-sources.txt $t/held-sources.txt | while read -r f; do
  mkdir -p "$t/src/$(dirname "$f")"
  ln -sf "$PWD/src/main/java/$f" "$t/src/$f"
done

# the AARs (copied out by maven-dependency-plugin): classes onto the class path, res/ into aapt
res=(-S src/main/res)
pkgs=com.selralix.rpg:com.selralix
rm -rf $t/aars
for f in $t/aar-files/*.aar; do
  a=$t/aars/$(basename "$f" .aar)
  mkdir -p "$a" && unzip -qo "$f" -d "$a"
  [ -f "$a/classes.jar" ] && (cd $t/classes && unzip -qo "../../$a/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$a"/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && unzip -qo "../../$j" -x 'META-INF/*' 2>/dev/null || true); done
  [ -d "$a/res" ] && res+=(-S "$a/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$a/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs=$pkgs:$p
done

# R for the app, com.selralix(.rpg) and each AAR's package, and the resource package Robolectric loads
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$pkgs" -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.selralix.pirates2.mg
PROPS
