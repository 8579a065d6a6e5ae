#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources).
#  1. the sources that are in the build: src/main/java and stubs/, less the files named in build/excluded.txt,
#     linked into $T/src (the one source root of kotlinc and javac)
#  2. every AAR unpacked once; its classes into $T/classes ($T/test-classes for test-only AARs)
#  3. Debian's aapt: one resource table from src/main/res and the AARs' res -> $T/android/resources.ap_,
#     R.java of the app, the same R for each own package the code imports R from, and one R per AAR package
#  4. test_config.properties that points Robolectric at the manifest and the resource table
# Needs aapt and android-framework-res (Debian), unzip, perl, awk, gcc and the JDK's javap.
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$PWD
T=${1:-$BASE/target}
EXCLUDED=${2:-$BASE/build/excluded.txt}
W=$T/android
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_API=29   # aapt 10 knows resource qualifiers up to API 29
AAPT=${AAPT:-aapt}
# packages whose R the code imports: each gets the app's R with the merged ids
OWN_R="com.lorritia.core com.lorritia.shared com.lorritia.hardware com.melvera.cmallmediartccommon
  com.melvera.cmallmediah5 com.melvera.cmallmediartcbase com.cmcc.nativepackage.jnitest"

command -v "$AAPT" >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }
mkdir -p "$W"

# 1. sources
rm -rf "$T/src"; mkdir -p "$T/src"
cp -a "$BASE/src/main/java/." "$T/src/"
[ -d "$BASE/stubs" ] && cp -a "$BASE/stubs/." "$T/src/"
find "$T/src" -name '*.md' -delete
if [ -f "$EXCLUDED" ]; then
  { grep -vE '^\s*(#|$)' "$EXCLUDED" || true; } | sed -E 's#^src/main/java/##; s#^stubs/##' |
    while read -r f; do rm -rf "$T/src/${f:?}"; done
fi

# native stand-ins: stubs/native/NAME.c -> libNAME.so (e.g. libsecurity.so for com.obmemex.security.shared.Keys)
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$T/native"
for c in "$BASE"/stubs/native/*.c; do
  gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$(basename "$c" .c).so" "$c"
done

unz() { # unz ZIP DIR [patterns] (exit 11 = nothing matched)
  mkdir -p "$2"; unzip -qo "$1" "${@:3}" -d "$2" 2>/dev/null || [ $? -eq 11 ]
}

# AAR res were compiled by aapt2 for newer platforms: bring them down to what aapt 10 reads
fix_res() {
  local r=$1 d v
  for d in "$r"/*/; do
    v=$(basename "$d" | grep -oE -- '-v[0-9]+$' | tr -dc 0-9 || true)
    if [ -n "$v" ] && [ "$v" -gt "$MAX_API" ]; then rm -rf "$d"; fi
  done
  find "$r" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id (name="[^"]*")[[:space:]]*/>#<item type="id" \1/>#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
    -e 's#<attr (name="android:[^"]*") format="[^"]*"#<attr \1#g' \
    -e 's#<dimen (name="[^"]*")>([-0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" \1>\2</item>#g' {} +
  find "$r" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  if grep -rqs '<macro ' "$r"; then   # aapt2's macros: inline them
    find "$r" -name '*.xml' -print0 | xargs -0 perl -0777 -i -pe '
      BEGIN { for my $f (@ARGV) { open my $h, "<", $f or die; local $/; my $t = <$h>;
                while ($t =~ m{<macro name="([^"]+)">(.*?)</macro>}gs) { $M{$1} = $2 } } }
      s{[ \t]*<macro name="[^"]+">.*?</macro>\n?}{}gs;
      s{\@macro/([\w.]+)}{ exists $M{$1} ? $M{$1} : die "unknown macro $1\n" }ge;'
  fi
}

# one folder an AAR: the last group part, the artifact and the version (two AARs may share a file name)
aar_dir() { echo "$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)"; }

mapfile -t MAIN < <(tr ':' '\n' < "$W/aars-main.txt" | grep . || true)
mapfile -t ALL < <(tr ':' '\n' < "$W/aars-all.txt" | grep . || true)
declare -A IS_MAIN=(); for a in "${MAIN[@]}"; do IS_MAIN[$a]=1; done

# 2. AARs
for a in "${ALL[@]}"; do
  d=$W/aar/$(aar_dir "$a")
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; unz "$a" "$d"
    [ -d "$d/res" ] && fix_res "$d/res"
    touch "$d/.done"
  fi
done
stamp=$({ echo "with kotlin metadata"; cat "$W/aars-main.txt" "$W/aars-all.txt"; } | cksum | cut -d' ' -f1)
if [ "$(cat "$W/classes.stamp" 2>/dev/null)" != "$stamp" ] || [ ! -d "$T/classes/androidx" ]; then
  for a in "${ALL[@]}"; do
    d=$W/aar/$(aar_dir "$a"); dest=$T/test-classes
    [ -n "${IS_MAIN[$a]:-}" ] && dest=$T/classes
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unz "$j" "$dest" -x 'META-INF/MANIFEST.MF'
    done
  done
  echo "$stamp" > "$W/classes.stamp"
fi

# 3a. the public attributes of API 30+ (android:lStar, ...) for aapt, which links against API 29
FWEXT=$W/fwext/fwext.apk
if [ ! -f "$FWEXT" ]; then
  ANDROID_ALL=$(tr ':' '\n' < "$W/android-all.txt" | grep android-all | head -1)
  last=$("$AAPT" dump resources "$FRAMEWORK_RES" | sed -nE 's/.*spec resource 0x0101([0-9a-f]{4}) android:attr.*/\1/p' | sort | tail -1)
  mkdir -p "$W/fwext/res/values"
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$W/fwext/AndroidManifest.xml"
  { echo '<resources>'
    javap -constants -cp "$ANDROID_ALL" 'android.R$attr' | sed -nE 's/.* int ([A-Za-z0-9_]+) = ([0-9]+);/\1 \2/p' |
      while read -r n id; do
        if [ "$id" -gt $((0x0101$last)) ]; then
          printf '  <attr name="%s"/><public type="attr" name="%s" id="0x%08x"/>\n' "$n" "$n" "$id"; fi
      done
    echo '</resources>'; } > "$W/fwext/res/values/attrs.xml"
  "$AAPT" package -f -x -M "$W/fwext/AndroidManifest.xml" -S "$W/fwext/res" -F "$FWEXT"
fi

# 3b. the resource table: the app's res first, then the AARs' in Maven's order. The support library's
#     res are left out: AndroidX holds the same names, some in formats that clash; its R takes their ids.
#     So one layout per name stays, AndroidX's, naming AndroidX widgets (abc_screen_*, the alert and list
#     dialogs' select_dialog_material with AlertController$RecycleListView ...): the support screens' theme
#     (SupportScreens) builds each as its support twin at inflation (ui/widget/SupportViewInflater).
RES=(-S "$BASE/src/main/res")
for a in "${MAIN[@]}"; do
  case $a in */com/android/support/*) continue;; esac
  d=$W/aar/$(aar_dir "$a")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
done
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
GEN=$T/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
cp "$BASE/src/main/AndroidManifest.xml" "$W/AndroidManifest.xml"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$W/AndroidManifest.xml" -I "$FRAMEWORK_RES" -I "$FWEXT" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --output-text-symbols "$W" -F "$W/resources.ap_" \
  2> >(grep -vE 'entry count inconsistent|beyond type entryCount' >&2)
for p in $OWN_R; do
  mkdir -p "$GEN/${p//.//}"
  sed "1,/^package /s/^package .*;/package $p;/" "$GEN/com/elnevel/sell/R.java" > "$GEN/${p//.//}/R.java"
done

# 3c. one R per AAR package, with that AAR's symbols and the merged ids
: > "$W/r-missing.txt"
declare -A PKGR=()
for a in "${MAIN[@]}"; do
  d=$W/aar/$(aar_dir "$a")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && [ -s "$d/R.txt" ] && PKGR[$p]+=" $d/R.txt"
done
for p in "${!PKGR[@]}"; do
  out=$GEN/${p//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  # shellcheck disable=SC2086
  awk -v pkg="$p" -v miss="$W/r-missing.txt" '
    FNR == NR { k = $1 " " $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; next }
    { k = $1 " " $2 " " $3; if (k in seen) next; seen[k] = 1
      if (!(k in val)) { print pkg ": " k >> miss; next }
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$W/R.txt" ${PKGR[$p]} > "$out"
done

# 4. Robolectric's pointer to the binary manifest and resources
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$W/AndroidManifest.xml" "$W/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-prepare: $(find "$T/src" -name '*.java' -o -name '*.kt' | wc -l) sources, ${#ALL[@]} AARs, $(wc -l < "$W/r-missing.txt") library symbols without a resource"
