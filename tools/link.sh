#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) from the project root. Puts the classes of the AARs that
# maven-dependency-plugin copied to target/aars on the class paths, links their resources with the
# app's by Debian's aapt2, giving each resource the id that the committed R.java holds, and tells
# Robolectric where the manifest and the linked resources are.
set -euo pipefail
t=$PWD/target
pkg=br.com.renlatro.rbvideo
rm -rf "$t/aar" "$t/flat" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/flat" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"

links=() packages=()
for scope in runtime test; do
    classes=$t/classes
    [ $scope = test ] && classes=$t/test-classes
    for aar in "$t"/aars/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        mkdir -p "$t/aar/$name"
        (cd "$t/aar/$name" && jar xf "$aar")
        [ -f "$t/aar/$name/classes.jar" ] && (cd "$classes" && jar xf "$t/aar/$name/classes.jar")
        if [ $scope = runtime ] && [ -n "$(ls -A "$t/aar/$name/res" 2>/dev/null)" ]; then
            aapt2 compile --dir "$t/aar/$name/res" -o "$t/flat/$name.zip"
            links+=(-R "$t/flat/$name.zip")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$t/aar/$name/AndroidManifest.xml")")
        fi
    done
done

# ids.txt from R.java, one line each: br.com.renlatro.rbvideo:layout/activity_main = 0x7f0b001c
awk -v pkg=$pkg '/static final class/ { type = $5 }
    /static final int/ { name = $5; if (type == "style") gsub(/_/, ".", name); sub(/;/, "", $7)
                         print pkg ":" type "/" name " = " $7 }' src/main/java/br/com/renlatro/rbvideo/R.java > "$t/ids.txt"

aapt2 compile --dir src/main/res -o "$t/flat/app.zip"
aapt2 link -o "$t/resources.apk" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml -A src/main/assets --auto-add-overlay \
    "${links[@]}" -R "$t/flat/app.zip" --stable-ids "$t/ids.txt" \
    --java "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")"
# the committed R.java is the app's R
rm "$t/generated-sources/r/${pkg//.//}/R.java"

printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
