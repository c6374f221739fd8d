#!/usr/bin/env bash
# Android build steps Maven has no plugin for: puts each AAR's classes.jar on the compile and
# test class paths, takes TitlePageIndicator's sources and res/ from its apklib, and runs
# Debian's aapt for R and the resource package that Robolectric reads.
set -euo pipefail
t=${1:-target}
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/generated-sources/vpi/com/viewpagerindicator $t/vpi
for aar in $t/aars/*.aar; do
  case "${aar##*/}" in androidx.test*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  unzip -p "$aar" classes.jar > $t/aar-classes.jar
  unzip -qo $t/aar-classes.jar -d $out -x "META-INF/*" || [ $? -eq 11 ]
done
rm -f $t/aar-classes.jar
unzip -qo $t/aars/com.viewpagerindicator.library-*.apklib 'src/*' 'res/*' -d $t/vpi
cp $t/vpi/src/com/viewpagerindicator/{TitlePageIndicator,PageIndicator}.java $t/generated-sources/vpi/com/viewpagerindicator/
aapt package -f -m --auto-add-overlay --extra-packages com.viewpagerindicator \
  -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res -S $t/vpi/res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $t)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=au.com.welvavan.barloportal
PROPS
