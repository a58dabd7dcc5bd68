#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources). Unpacks the classes of the AARs that Maven copied to
# target/aar/{main,test} into target/{classes,test-classes}, then compiles src/main/res with
# work-runtime's own res/ and links them with Debian's aapt2 against framework-res.apk ($1): the
# APK Robolectric loads (target/resources.apk) and R for the app, app.homelayout and androidx.work.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
work=$target/aar/unpacked
rm -rf "$work" && mkdir -p "$work"

unpack() {
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        (cd "$work" && rm -f classes.jar && jar xf "$aar" classes.jar)
        (cd "$2" && jar xf "$work/classes.jar")
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"
(cd "$work" && jar xf "$target"/aar/main/work-runtime-*.aar res)

mkdir -p "$target/res" "$target/generated-sources/r"
aapt2 compile --dir src/main/res -o "$target/res/app.zip"
aapt2 compile --dir "$work/res" -o "$target/res/work-runtime.zip"
aapt2 link -I "$1" --manifest src/main/AndroidManifest.xml \
    --java "$target/generated-sources/r" --extra-packages app.homelayout:androidx.work \
    -o "$target/resources.apk" "$target/res/app.zip" "$target/res/work-runtime.zip"
