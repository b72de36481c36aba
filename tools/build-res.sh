#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, compiles the
# app's and the libraries' resources with Debian's aapt into R.java and target/resources.ap_, and
# writes Robolectric's test_config.properties. Argument: the framework-res.apk to link against.
set -euo pipefail
framework=$1
t=target
# Nothing to do when no resource, manifest, library list or this script changed since the last run.
if [ -f $t/resources.ap_ ] && [ -d $t/aar-classes ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml tools/build-res.sh -newer $t/resources.ap_ | head -1)" ]; then
  exit 0
fi
rm -rf $t/aar-classes $t/aar-res $t/res-app $t/generated-sources/r
mkdir -p $t/aar-classes $t/aar-res $t/generated-sources/r $t/test-classes/com/android/tools

# kotlinc 1.7 cannot read module metadata of Kotlin 2.x: the first int of a .kotlin_module is the
# number of version parts, the next one the major version.
kotlin_major() { od -An -tu1 -j4 -N4 "$1" | awk '{print $4}'; }

packages=()
resdirs=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp=$t/aar-res/$name
  mkdir -p "$tmp"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/aar-classes
  done
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    resdirs+=(-S "$tmp/res")
    packages+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$tmp/AndroidManifest.xml")")
  fi
done
for m in $t/aar-classes/META-INF/*.kotlin_module; do
  [ -f "$m" ] && [ "$(kotlin_major "$m")" -ge 2 ] && rm -f "$m"
done

# aapt v1 rejects a repeated <attr> inside one declare-styleable, a format on android: attrs and
# <id name=...> items.
for f in $t/aar-res/*/res/values/values.xml; do
  perl -0pi -e '
    s{(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)}{
      my ($o,$b,$c)=($1,$2,$3); my %seen;
      $b =~ s{(<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>))\s*}{$seen{$2}++ ? "" : "$1\n"}gse;
      $b =~ s{<attr\b([^>]*?)\s+format="[^"]*"([^>]*name="android:)}{<attr$1$2}g;
      $b =~ s{(<attr\b[^>]*name="android:[^"]+")\s+format="[^"]*"}{$1}g;
      "$o$b$c"}gse;
    s{<id\s+name=("[^"]+")\s*/>}{<item type="id" name=$1/>}g' "$f"
done
# nor a forward @id/x in a layout.
find $t/aar-res -path '*/res/layout*/*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# The app's resources: aapt v1 knows no navigation type and no <id name=...> items.
cp -r src/main/res $t/res-app
if [ -d $t/res-app/navigation ]; then
  mkdir -p $t/res-app/xml
  mv $t/res-app/navigation/* $t/res-app/xml/
  rmdir $t/res-app/navigation
fi
grep -rl '@navigation/' $t/res-app | xargs -r sed -i 's#@navigation/#@xml/#g' || true
grep -rl '<id name=' $t/res-app | xargs -r perl -pi -e 's#<id\s+name=("[^"]+")\s*/>#<item type="id" name=$1/>#g' || true

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S $t/res-app "${resdirs[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_

# R.navigation: the same ids as the graphs that were staged as xml resources.
r=$t/generated-sources/r/com/fenvitix/R.java
if [ -d src/main/res/navigation ]; then
  navs=$(ls src/main/res/navigation | sed 's/\.xml$//' | paste -sd'|')
  perl -0pi -e '
    my $n = qr/'"$navs"'/;
    my ($xml) = /public static final class xml \{(.*?)\n    \}/s;
    my $body = join "", map { "$_\n" } grep { /int ($n)=/ } split /\n/, $xml;
    s/(public final class R \{\n)/$1    public static final class navigation {\n$body    }\n/;' "$r"
fi

cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fenvitix
PROPS
