#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml). Maven puts no AAR on a class path, so this unpacks
# the AARs that maven-dependency-plugin copied to target/aars, puts their classes beside the app's
# (test AARs beside the tests'), links their resources with the app's in one aapt call (R.java and
# resources.apk), and tells Robolectric where that apk is. It also makes what the movie database
# API stand-in (stubs/tmdb) needs: a hosts file and a self-signed certificate for its host name.
set -euo pipefail
target=$1
base=$(dirname "$target")
res=(-S "$base/src/main/res")
packages=()
for scope in main test; do
    out=$target/classes
    [ "$scope" = test ] && out=$target/test-classes
    mkdir -p "$out"
    for aar in "$target/aars/$scope"/*.aar; do
        # the test scope's copy holds the main AARs too
        if [ "$scope" = test ] && [ -f "$target/aars/main/$(basename "$aar")" ]; then continue; fi
        dir=$target/aar/$scope/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then (cd "$out" && jar xf "$jar"); fi
        done
        if [ "$scope" = main ] && [ -d "$dir/res" ]; then
            # aapt v1 does not know <id name="x"/> in values files
            find "$dir/res" -path '*/values*' -name '*.xml' \
                -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=movie.tvShow.moviedownloader
PROPS

mkdir -p "$target/tmdb"
echo "127.0.0.1 api.themoviedb.org localhost" > "$target/tmdb/hosts"
if [ ! -f "$target/tmdb/tmdb.p12" ]; then
    keytool -genkeypair -alias tmdb -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=api.themoviedb.org -ext SAN=dns:api.themoviedb.org \
        -storetype PKCS12 -keystore "$target/tmdb/tmdb.p12" -storepass changeit -keypass changeit
fi
