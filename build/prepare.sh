#!/usr/bin/env bash
# Unpacks the AARs, makes R and the resources apk with aapt, writes Robolectric's test config,
# and makes the portal stand-in's key and hosts file (see ../shared/android-build.md).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/portal"
res=() packages=(com.facebook)
for aar in "$T"/aarfiles/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets \
    "${res[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=sylarix.thepaathshala
PROPS
hosts="portal.example exam-portal.example learning.portal.example"
echo "127.0.0.1 $hosts" > "$T/portal/hosts"
if [ ! -f "$T/portal/portal.jks" ]; then
    keytool -genkeypair -keystore "$T/portal/portal.jks" -storepass portal-stand-in -keypass portal-stand-in \
        -alias portal -keyalg RSA -keysize 2048 -validity 3650 -dname CN=portal.example \
        -ext SAN=dns:portal.example,dns:exam-portal.example,dns:learning.portal.example >/dev/null 2>&1
fi
