#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the aars that it copied to target/aar, puts their classes
# in target/classes, and makes R.java (target/gen) and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes target/gen
res=() packages=""
for aar in target/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name=".."/> nor android:lStar, which its framework apk lacks.
        find "$dir/res" -name '*.xml' -exec sed -i -e 's|<id name=|<item type="id" name=|g' \
            -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_ \
    --extra-packages "${packages#:}"
