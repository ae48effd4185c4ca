#!/bin/sh
# Unpacks the AndroidX AARs into target/classes and links their resources and src/main/res with
# aapt2 into R and target/app.ap_, the resource table that Robolectric reads.
set -e
t=target
rm -rf $t/aars $t/r
mkdir -p $t/aars $t/r $t/classes/com/android/tools
libs= packages=
for aar in $t/aar/*.aar; do
  d=$t/aars/$(basename $aar .aar)
  unzip -qo $aar -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then
    aapt2 compile --dir $d/res -o $d.zip
    libs="$libs -R $d.zip"
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  fi
done
aapt2 compile --dir src/main/res -o $t/aars/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java $t/r --auto-add-overlay --warn-manifest-validation --extra-packages ${packages#:} -o $t/app.ap_ $t/aars/app.zip $libs
javac -d $t/classes $(find $t/r -name R.java)
echo "android_resource_apk=$(pwd)/$t/app.ap_" > $t/classes/com/android/tools/test_config.properties
