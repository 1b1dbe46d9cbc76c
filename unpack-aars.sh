#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpacks their classes, links their resources into target/app.apk, compiles R.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
pkgs=() res=()
for aar in $(grep -o '=.*\.aar$' target/deps.properties | cut -c2-); do
  d=target/aar/$(basename "$aar" .aar) && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d target/classes -x 'META-INF/*'
  [ ! -d "$d/res" ] || { res+=(-S "$d/res"); pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"); }
done
sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' target/aar/*/res/values/values.xml
aapt package -f -m -J target/r -F target/app.apk -M src/main/AndroidManifest.xml -A src/test/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
javac -nowarn -d target/classes $(find target/r -name R.java)
