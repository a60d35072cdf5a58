#!/bin/sh
# Unpacks the AARs that Maven copied to target/dependency: their classes go to target/classes, their res/ to aapt,
# which makes R for the app and every library package, and the resource package (with the assets) for Robolectric.
set -e
cd target
res= packages=
for aar in dependency/*.aar; do
  dir=${aar%.aar}
  rm -rf $dir && unzip -qo $aar -d $dir
  unzip -qo $dir/classes.jar -d classes
  [ -d $dir/res ] && res="$res -S $dir/res"
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
done
mkdir -p gen
aapt package -f -m --auto-add-overlay --non-constant-id -0 wav -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J gen --extra-packages ${packages#:} -F app.ap_
