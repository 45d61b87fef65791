#!/usr/bin/env bash
# sources.sh SRC_DIR EXCLUDED_LIST OUT_DIR CLASSES_DIR
#
# Copies SRC_DIR to OUT_DIR less the files that EXCLUDED_LIST names: one a line,
# its path under SRC_DIR first, then why it is out ('#' starts a comment line).
# Empties CLASSES_DIR, so that no class of a file now left out stays on the class path.
set -euo pipefail
SRC=$1; LIST=$2; OUT=$3; CLASSES=$4
rm -rf "$OUT" "$CLASSES"
mkdir -p "$OUT"
cp -r "$SRC"/. "$OUT"/
n=0
while read -r path _; do
  case "$path" in ''|'#'*) continue;; esac
  [ -f "$OUT/$path" ] || { echo "sources.sh: $path is listed but not in $SRC" >&2; exit 1; }
  rm "$OUT/$path"; n=$((n + 1))
done < "$LIST"
echo "sources: $(find "$OUT" -type f | wc -l) files in the build, $n left out"
