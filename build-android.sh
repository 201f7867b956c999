#!/bin/bash
# Build step run by Maven in generate-sources (see pom.xml):
#  1. unpacks the AARs that copy-dependencies put in target/aars (app) and target/test-aars (tests):
#     their classes.jar and libs/*.jar go into target/classes (target/test-classes), as Maven puts no AAR
#     on a class path;
#  2. compiles src/main/AndroidManifest.xml and src/main/res (with the AARs' res/ as overlays) with aapt
#     against Debian's framework-res.apk: R.java for the app and the libraries into
#     target/generated-sources/r, and target/resources.apk with the config Robolectric reads;
#  3. builds the native library libwert (SecurityManager) with gcc into target/native.
set -e
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native

unpack() { # aar-file classes-dir
    local name dir
    name=$(basename "$1" .aar)
    dir=$T/aar/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$1" -d "$dir"
        # Play services' LocationServices gives way to its stand-in in stubs/ (the fused location
        # provider it needs runs in the Play services app, which can't run here)
        local keep=()
        [[ $name == *play-services-location* ]] && keep=(-x 'com/google/android/gms/location/LocationServices*')
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" "${keep[@]}"
        for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
        if [ -d "$dir/res/values" ]; then
            # two forms that only aapt2 reads
            find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        fi
        touch "$dir/.done"
    fi
}
for a in $T/aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

# 2. resources
if [ -f src/main/AndroidManifest.xml ] && [ -d src/main/res ]; then
    overlays=()
    packages=()
    for a in $T/aars/*.aar; do
        name=$(basename "$a" .aar)
        dir=$T/aar/$name
        case "$name" in
            # the old support library (pulled in by adal and tooltip) clashes with AndroidX's attrs
            com.android.support.*|android.arch.*) continue ;;
        esac
        [ -d "$dir/res" ] && overlays+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
    done
    # the chatkit replacement in stubs/ reads its item views' ids through its own R
    packages+=(com.stfalcon.chatkit)
    extra=$(IFS=:; echo "${packages[*]}")
    rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        --extra-packages "$extra" \
        -M src/main/AndroidManifest.xml -I $FRAMEWORK \
        -S src/main/res "${overlays[@]}" \
        $( [ -d src/main/assets ] && echo -A src/main/assets ) \
        -J $T/generated-sources/r -F $T/resources.apk
    mkdir -p $T/test-classes/com/android/tools
    cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.apk
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.mivirio.wert
EOF
fi

# 3. native library
if [ -f src/main/c/wert.c ]; then
    JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
    if [ ! -f $T/native/libwert.so ] || [ src/main/c/wert.c -nt $T/native/libwert.so ]; then
        gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libwert.so src/main/c/wert.c
    fi
fi
