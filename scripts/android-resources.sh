#!/usr/bin/env bash
# Android steps of the Maven build, run by exec-maven-plugin in generate-sources:
#  0. lay out target/build-src: src/main/java and stubs/ (hard links), less the files named in left-out.txt
#  1. unpack each AAR that maven-dependency-plugin copied to target/aar/{main,test}/ into target/aars/NAME/
#  2. put its classes.jar and libs/*.jar into target/aar-classes, copied afresh to target/classes each build
#     (test-only AARs: target/test-classes)
#  3. rewrite two forms in AAR values/*.xml that aapt v1 rejects
#  4. aapt: R.java for the app package and for every AAR package, and target/resources.apk
# Usage: android-resources.sh BASEDIR TARGET [EXTRA_PACKAGES]   (EXTRA_PACKAGES colon-separated)
# Needs the Debian packages aapt, android-framework-res and unzip.
set -euo pipefail

basedir=$1
target=$2
user_extra=${3:-}
AAPT=${AAPT:-/usr/bin/aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

for tool in "$AAPT" unzip cksum; do
  command -v "$tool" >/dev/null || { echo "android-resources.sh: $tool not found (apt-get install aapt unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-resources.sh: $FRAMEWORK_RES not found (apt-get install android-framework-res)" >&2; exit 1; }

manifest=$basedir/src/main/AndroidManifest.xml
res=$basedir/src/main/res
assets=$basedir/src/main/assets
gen=$target/generated-sources/aapt
apk=$target/resources.apk

# --- 0: the sources that the build compiles -------------------------------------------------
src=$target/build-src
rm -rf "$src" && mkdir -p "$src"
cp -al "$basedir/src/main/java/." "$src/"
[ -d "$basedir/stubs" ] && cp -al "$basedir/stubs/." "$src/"
if [ -f "$basedir/left-out.txt" ]; then
  sed -e 's/[[:space:]]*#.*//' -e '/^$/d' -e 's#^src/main/java/##' -e 's#^stubs/##' "$basedir/left-out.txt" |
    (cd "$src" && xargs -r rm -f)
fi

# --- 1-3: AARs ----------------------------------------------------------------------------
unpack() {  # $1 = .aar file, $2 = where its classes go
  local aar=$1 classes=$2 dir sum
  dir=$target/aars/$(basename "$aar" .aar)
  sum=$(cksum < "$aar")
  [ -f "$dir/.unpacked" ] && [ "$(cat "$dir/.unpacked")" = "$sum" ] && return 0
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  # aapt v1 knows neither <id name="x"/> nor a format on an android: attr in a declare-styleable
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -type f -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  fi
  echo "$sum" > "$dir/.unpacked"
}

shopt -s nullglob
main_aars=("$target"/aar/main/*.aar)
for aar in "${main_aars[@]}"; do unpack "$aar" "$target/aar-classes"; done
# target/classes starts from the library classes alone, so no class of a file now left out stays behind
rm -rf "$target/classes" && mkdir -p "$target/aar-classes" && cp -r "$target/aar-classes" "$target/classes"
for aar in "$target"/aar/test/*.aar; do   # test-only AARs, e.g. androidx.test:monitor for Robolectric
  [ -f "$target/aar/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# --- 4: aapt ------------------------------------------------------------------------------
if [ -f "$apk" ] && [ -z "$(find "$0" "$manifest" "$res" "$assets" "$target/aars" -newer "$apk" 2>/dev/null | head -1)" ]; then
  echo "android-resources.sh: resources up to date"
  exit 0
fi

res_args=()                     # the first -S wins: app resources override library ones
[ -d "$res" ] && res_args+=(-S "$res")
for aar in "${main_aars[@]}"; do
  dir=$target/aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
done

# a package with a hand-written R.java in src/main/java keeps it: writing another is a duplicate class
handwritten() { [ -f "$src/${1//.//}/R.java" ] && echo "android-resources.sh: $1 has a hand-written R.java, not generating one"; }
extra=
for pkg in ${user_extra//:/ }; do handwritten "$pkg" || extra=$extra:$pkg; done
extra=${extra#:}
asset_args=()
[ -d "$assets" ] && asset_args=(-A "$assets")

# the app package and the extra packages get the whole R class; R.txt lists every symbol with its id
rm -rf "$gen" && mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$manifest" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} --output-text-symbols "$target" \
  -F "$apk"

# each AAR package gets an R class holding only the symbols of its own R.txt, ids from the app's R.txt
for aar in "${main_aars[@]}"; do
  dir=$target/aars/$(basename "$aar" .aar)
  [ -s "$dir/R.txt" ] || continue   # an AAR with an empty R.txt never reads its R class
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  handwritten "$pkg" && continue
  out=$gen/${pkg//.//}/R.java
  [ -f "$out" ] && continue         # two AARs with one package
  mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    NR == FNR { want[$2 " " $3] = 1; next }          # first file: the AAR R.txt
    !(($2 " " $3) in want) { next }                  # second file: the app R.txt with final ids
    !($2 in body) { order[++n] = $2 }
    $1 == "int" { body[$2] = body[$2] "        public static final int " $3 " = " $4 ";\n" }
    $1 == "int[]" { body[$2] = body[$2] "        public static final int[] " $3 " = " substr($0, index($0, "{")) ";\n" }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= n; i++) printf "    public static final class %s {\n%s    }\n", order[i], body[order[i]]
      print "}"
    }
  ' "$dir/R.txt" "$target/R.txt" > "$out"
done
echo "android-resources.sh: $(find "$gen" -name R.java | wc -l) R.java files and $apk"
