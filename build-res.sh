# Unpacks the support-library AARs, makes R with Debian's aapt and tells Robolectric where the resources are.
set -e
t=$PWD/target
mkdir -p $t/gen $t/classes $t/test-classes/com/android/tools
res=""; pkgs=""
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf $d; unzip -q -o $aar -d $d
    case $aar in */androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $out
    if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -J $t/gen -F $t/resources.ap_
javac --release 8 -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" \
    > $t/test-classes/com/android/tools/test_config.properties
