#!/bin/bash
# The resource step, run by Maven (exec-maven-plugin, phase generate-resources):
#   build/resources.sh <project dir> <build dir> <android-all jar> <test classes dir> [class path]
# The class path, when given, picks the AARs to link: those whose <build dir>/aar/<name>/classes.jar
# is on it (build/aar-classes.groovy put them there). Without it every AAR under <build dir>/aar.
# With Debian's aapt2 (package aapt) and framework-res.apk (package android-framework-res, API 29) it
#  1. builds <build dir>/res/android-gap.apk once: a small resource table of package `android` that
#     holds the public framework resources of the android-all (API 35) jar's android.R which API 29
#     lacks, with their real ids and placeholder values (the SDK 35 framework gives the values at run
#     time). It is only linked against, beside framework-res.apk.
#  2. compiles the res/ of every AAR unpacked under <build dir>/aar (material's <macro> values
#     expanded first: this aapt2 does not know the type) and src/main/res,
#  3. pins the ids of the first commit's R.java files with --stable-ids, links everything (the
#     AARs as overlays, the app's res last, src/main/assets) into <build dir>/res/app.apk and writes
#     the R classes of the library packages (not of the app's packages, whose R.java are given) to
#     <build dir>/generated-sources/r,
#  4. fails if any R.java id moved or is missing, or if two resources share an id,
#  5. writes com/android/tools/test_config.properties for Robolectric into the test classes dir.
set -euo pipefail

base=$(cd "$1" && pwd)
build=$2
jar=$3
test_classes=$4
classpath=${5:-}
out=$build/res
gen=$build/generated-sources/r
fw=/usr/share/android-framework-res/framework-res.apk
app_pkg=com.lanronia.pad
manifest=$base/src/main/AndroidManifest.xml
self=$base/build/resources.sh

fail() { echo "resources.sh: $*" >&2; exit 1; }
command -v aapt2 >/dev/null || fail "aapt2 not found: apt-get install aapt android-framework-res"
[ -f "$fw" ] || fail "$fw not found: apt-get install android-framework-res"
[ -f "$jar" ] || fail "android-all jar not found: $jar"
[ -f "$manifest" ] || fail "no $manifest"
mkdir -p "$out/compiled" "$out/work"

# true when $1 is missing or older than anything under the other paths (or this script)
stale() {
    local target=$1; shift
    [ -f "$target" ] || return 0
    [ "$self" -nt "$target" ] && return 0
    [ -n "$(find "$@" -newer "$target" -print -quit 2>/dev/null)" ]
}

# 1. the API 35 public framework resources that API 29 lacks
gap=$out/android-gap.apk
if stale "$gap" "$jar" "$fw"; then
    w=$out/work/gap
    rm -rf "$w" && mkdir -p "$w/res/values"
    aapt2 dump resources "$fw" \
        | awk '$1=="resource" { split($3, a, "/"); n=a[2]; if (a[1]=="style") gsub(/\./, "_", n); print a[1], n }' \
        | sort -u > "$w/api29.txt"
    classes=$(jar tf "$jar" | grep '^android/R\$[a-z]*\.class$' | sed 's#/#.#; s#\.class$##' | grep -v 'R\$styleable$')
    # shellcheck disable=SC2086
    javap -constants -cp "$jar" $classes \
        | awk '/^public final class android\.R\$/ { t=$4; sub(/.*\$/, "", t) }
               / static final int [A-Za-z0-9_]+ = / { v=$7; sub(/;/, "", v); print t, $5, v }' > "$w/api35.txt"
    awk 'NR==FNR { have[$1" "$2]=1; next } !(($1" "$2) in have)' "$w/api29.txt" "$w/api35.txt" \
        | awk 'BEGIN { print "<resources>" }
            { t=$1; n=$2; if (t=="style") gsub(/_/, ".", n)
              if (t=="attr") print "<attr name=\"" n "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"
              else if (t=="color" || t=="drawable") print "<" t " name=\"" n "\">#00000000</" t ">"
              else if (t=="dimen") print "<dimen name=\"" n "\">0dp</dimen>"
              else if (t=="bool") print "<bool name=\"" n "\">false</bool>"
              else if (t=="integer") print "<integer name=\"" n "\">0</integer>"
              else if (t=="string") print "<string name=\"" n "\"></string>"
              else if (t=="array") print "<array name=\"" n "\"/>"
              else if (t=="style") print "<style name=\"" n "\" parent=\"\"/>"
              else if (t=="id") print "<item type=\"id\" name=\"" n "\"/>"
              else { print "android-gap: no placeholder for type " t " (" n ")" > "/dev/stderr"; next }
              printf "<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, n, $3 }
            END { print "</resources>" }' > "$w/res/values/gap.xml"
    echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$w/AndroidManifest.xml"
    aapt2 compile --dir "$w/res" -o "$w/gap.zip"
    aapt2 link -x --manifest "$w/AndroidManifest.xml" -o "$gap" "$w/gap.zip"
fi

# 2. compile the AARs' res/ and the app's res/
inputs=()
lib_pkgs=()
res_dirs=()
aar_dirs=()
if [ -n "$classpath" ]; then
    IFS=: read -r -a entries <<< "$classpath"
    for e in "${entries[@]}"; do
        case $e in "$build"/aar/*/classes.jar) aar_dirs+=("$(dirname "$e")") ;; esac
    done
else
    for dir in "$build"/aar/*/; do aar_dirs+=("${dir%/}"); done
fi
while read -r dir; do
    [ -n "$dir" ] || continue
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
        flat=$out/compiled/$name.zip
        res=$dir/res
        if grep -rqs '<macro ' "$res"; then
            # expand every @macro/X to X's value and drop the <macro> elements
            res=$out/work/$name/res
            if stale "$flat" "$dir/res"; then
                rm -rf "$out/work/$name" && mkdir -p "$out/work/$name" && cp -r "$dir/res" "$res"
                grep -rh '<macro name=' "$res" | sed -E 's#.*<macro name="([^"]+)">(.*)</macro>.*#\1\t\2#' > "$out/work/$name/macros.tsv"
                grep -rlE '@macro/|<macro ' "$res" | while read -r f; do
                    awk -F'\t' 'NR==FNR { m[$1]=$2; next }
                        /<macro / { next }
                        { while (match($0, /@macro\/[A-Za-z0-9_]+/)) {
                              k=substr($0, RSTART+7, RLENGTH-7)
                              if (!(k in m)) { print "unknown macro " k > "/dev/stderr"; exit 1 }
                              $0=substr($0, 1, RSTART-1) m[k] substr($0, RSTART+RLENGTH) }
                          print }' "$out/work/$name/macros.tsv" "$f" > "$f.new"
                    mv "$f.new" "$f"
                done
            fi
        fi
        if stale "$flat" "$dir/res"; then
            rm -f "$flat"
            aapt2 compile --dir "$res" -o "$flat" || fail "aapt2 compile failed for $name"
        fi
        inputs+=(-R "$flat")
        res_dirs+=("$res")
    fi
    # a library whose code needs an R class: non-empty R.txt, and no R.java of its own in the tree
    if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        if [ -n "$pkg" ] && [ ! -f "$base/src/main/java/${pkg//.//}/R.java" ]; then
            lib_pkgs+=("$pkg")
        fi
    fi
done < <(printf '%s\n' "${aar_dirs[@]}" | sort -u)
app_flat=$out/compiled/app.zip
if [ -d "$base/src/main/res" ]; then
    if stale "$app_flat" "$base/src/main/res"; then
        rm -f "$app_flat"
        aapt2 compile --dir "$base/src/main/res" -o "$app_flat" || fail "aapt2 compile failed for src/main/res"
    fi
    inputs+=(-R "$app_flat")
    res_dirs+=("$base/src/main/res")
fi

# 3. pinned ids: the values of the given R.java files, as <java package> <type> <name> <value>
find "$base/src/main/java/" -name R.java | sort | xargs awk '
    function hex(h,   i, r) { r=0; h=tolower(substr(h, 3)); for (i=1; i<=length(h); i++) r=r*16+index("0123456789abcdef", substr(h, i, 1))-1; return r }
    function emitarr(   s, n) { s=buf; sub(/.*int\[\] */, "", s); n=s; sub(/ *=.*/, "", n); sub(/^[^{]*\{/, "", s); sub(/}.*/, "", s); gsub(/[ \t]/, "", s); print pkg, "styleable[]", n, s; inarr=0 }
    FNR==1 { pkg=""; cls=""; inarr=0 }
    /^package / { pkg=$2; sub(/;/, "", pkg) }
    /static final class [a-z]+/ { for (i=1; i<=NF; i++) if ($i=="class") cls=$(i+1) }
    inarr { buf=buf $0; if (/}/) emitarr(); next }
    /static (final )?int\[\] / { buf=$0; inarr=1; if (/}/) emitarr(); next }
    /static (final )?int [A-Za-z0-9_]+ *(=|;)/ {
        l=$0; sub(/.*static (final )?int /, "", l); sub(/;.*/, "", l); gsub(/ /, "", l)
        n=split(l, kv, "="); v=(n>1) ? kv[2] : "0"; if (v ~ /^0x/) v=hex(v)
        print pkg, cls, kv[1], v }' > "$out/pinned.txt"
# a style's field name has _ where its resource name may have dots: take the real names from the res
styles=$out/work/style-names.txt
: > "$styles"
if [ ${#res_dirs[@]} -gt 0 ]; then
    grep -rhoE '<style name="[^"]+"' "${res_dirs[@]}" | cut -d'"' -f2 | sort -u > "$styles" || true
fi
awk -v app="$app_pkg" 'NR==FNR { f=$1; gsub(/[.:-]/, "_", f); real[f]=$1; next }
    $2=="styleable" || $2=="styleable[]" { next }
    { n=$3; if ($2=="style" && (n in real)) n=real[n]
      key=$2 "/" n; if (key in seen) next; seen[key]=1
      printf "%s:%s/%s = 0x%08x\n", app, $2, n, $4 }' "$styles" "$out/pinned.txt" > "$out/stable-ids.txt"

# link
java_tmp=$out/work/java
rm -rf "$java_tmp" && mkdir -p "$java_tmp"
java_args=()
if [ ${#lib_pkgs[@]} -gt 0 ]; then
    mapfile -t lib_pkgs < <(printf '%s\n' "${lib_pkgs[@]}" | sort -u)
    java_args=(--java "$java_tmp" --custom-package "${lib_pkgs[0]}")
    if [ ${#lib_pkgs[@]} -gt 1 ]; then
        java_args+=(--extra-packages "$(printf '%s\n' "${lib_pkgs[@]:1}" | paste -sd: -)")
    fi
fi
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
apk=$out/app.apk
if ! aapt2 link -o "$apk.tmp" --manifest "$manifest" -I "$fw" -I "$gap" \
        --auto-add-overlay --stable-ids "$out/stable-ids.txt" --output-text-symbols "$out/R.txt" \
        "${java_args[@]}" "${asset_args[@]}" "${inputs[@]}" > "$out/link.log" 2>&1; then
    cat "$out/link.log" >&2
    fail "aapt2 link failed"
fi
mv "$apk.tmp" "$apk"
# aapt2 writes the whole table into every package's R.java with a javadoc block per styleable;
# the blocks (three quarters of the size) are left out
rm -rf "$gen" && mkdir -p "$gen"
(cd "$java_tmp" && find . -name R.java) | while read -r f; do
    mkdir -p "$gen/$(dirname "$f")"
    awk '/^[ \t]*\/\*\*/ { if ($0 !~ /\*\//) c=1; next } c { if ($0 ~ /\*\//) c=0; next } { print }' "$java_tmp/$f" > "$gen/$f"
done
rm -rf "$java_tmp"

# 4. every pinned id where the R.java files put it, and no id value used twice
awk 'function hex(h,   i, r) { r=0; h=tolower(substr(h, 3)); for (i=1; i<=length(h); i++) r=r*16+index("0123456789abcdef", substr(h, i, 1))-1; return r }
    FILENAME==ARGV[1] {
        if ($1=="int[]") { s=""; for (i=5; i<NF; i++) { x=$i; sub(/,/, "", x); if (x!="") s=s (s=="" ? "" : ",") hex(x) }; arr[$3]=s; next }
        v=($4 ~ /^0x/) ? hex($4) : $4; val[$2 "/" $3]=v
        if ($2!="styleable") { if ((v in owner) && owner[v]!=$2 "/" $3) { print "id " $4 " used twice: " owner[v] " and " $2 "/" $3; bad++ } owner[v]=$2 "/" $3 }
        next }
    $2=="styleable[]" { if (!($3 in arr)) { print $1 ": styleable " $3 " is missing"; bad++ } else if (arr[$3]!=$4) { print $1 ": styleable " $3 " is {" arr[$3] "}, R.java says {" $4 "}"; bad++ }; next }
    { k=$2 "/" $3; if (!(k in val)) { print $1 ": " k " is missing from the resources"; bad++ } else if (val[k]!=$4) { printf "%s: %s moved: 0x%08x, R.java says 0x%08x\n", $1, k, val[k], $4; bad++ } }
    END { if (bad) { print bad " id problem(s)"; exit 1 } }' "$out/R.txt" "$out/pinned.txt" > "$out/id-check.txt" 2>&1 \
    || { cat "$out/id-check.txt" >&2; fail "the linked ids differ from the R.java files"; }

# 5. Robolectric's test config
mkdir -p "$test_classes/com/android/tools"
cat > "$test_classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
android_custom_package=$app_pkg
EOF
echo "resources.sh: linked $apk ($(grep -c . "$out/pinned.txt") pinned ids checked, R classes for ${#lib_pkgs[@]} library packages)"
