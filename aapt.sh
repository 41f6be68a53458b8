#!/bin/bash
# Compiles the app's and the AARs' resources with aapt: R classes into target/classes, a resource apk for Robolectric.
set -e
t=target; mkdir -p $t/gen $t/classes $t/test-classes/com/android/tools
S=(-S src/main/res); P=cn.bertsir.zbar
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  [ -d $d/res ] && S+=(-S $d/res)
  P+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${S[@]}" -J $t/gen -F $t/app.apk --extra-packages $P
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/$t/app.apk $PWD/src/main/AndroidManifest.xml \
  > $t/test-classes/com/android/tools/test_config.properties
