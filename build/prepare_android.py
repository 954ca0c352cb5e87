#!/usr/bin/env python3
"""Android build step run by Maven (exec-maven-plugin, generate-sources).

Maven cannot put AARs on a class path and Debian's aapt 1 predates some of their resource
syntax, so this script, for the AARs that pom.xml copies into target/aar-files:
  1. unpacks each AAR, puts its classes.jar (and libs/*.jar) into target/classes;
  2. copies its res/ into target/aar-res/<name>/, rewritten so that aapt 1 reads it;
  3. runs aapt over the app's res and the libraries' res: R.java for the app and each library
     package (--extra-packages) and target/app.ap_, the resource table Robolectric loads;
  4. compiles those R classes into target/classes (the first commit's R.java stays out of the build),
     and has every class compiled again when the ids change;
  5. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
"""
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.etree import ElementTree

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'ir.brametor.shahrsportpos'


def qualifier_api(folder):
    m = re.search(r'-v(\d+)', folder)
    return int(m.group(1)) if m else 0


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    # A declare-styleable may not name the same attr twice.
    def dedupe(m):
        seen = set()
        out = []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    text = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, text, flags=re.S)
    return text


def main(root):
    target = os.path.join(root, 'target')
    aar_files = os.path.join(target, 'aar-files')
    aar_dir = os.path.join(target, 'aar')
    aar_res = os.path.join(target, 'aar-res')
    classes = os.path.join(target, 'classes')
    gen = os.path.join(target, 'generated-sources', 'r')
    for d in (aar_res, gen):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)

    macros = {}
    libs = []
    for name in sorted(os.listdir(aar_files)):
        if not name.endswith('.aar'):
            continue
        base = name[:-4]
        out = os.path.join(aar_dir, base)
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_files, name)) as z:
                z.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith('.class'):
                            z.extract(entry, classes)
        package = ElementTree.parse(os.path.join(out, 'AndroidManifest.xml')).getroot().get('package')
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            libs.append((base, package, res))
            for folder in os.listdir(res):
                if folder.startswith('values'):
                    for f in os.listdir(os.path.join(res, folder)):
                        with open(os.path.join(res, folder, f), encoding='utf-8') as fh:
                            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()):
                                macros[m.group(1)] = m.group(2)

    res_dirs = []
    for base, package, res in libs:
        dest = os.path.join(aar_res, base)
        for folder in os.listdir(res):
            if qualifier_api(folder) >= 30:
                continue
            os.makedirs(os.path.join(dest, folder), exist_ok=True)
            for f in os.listdir(os.path.join(res, folder)):
                src = os.path.join(res, folder, f)
                dst = os.path.join(dest, folder, f)
                if not f.endswith('.xml'):
                    shutil.copyfile(src, dst)
                    continue
                with open(src, encoding='utf-8') as fh:
                    text = fh.read()
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
                text = text.replace('android:lStar', 'android_lStar')
                if folder.startswith('values'):
                    text = rewrite_values(text)
                if folder.startswith('layout'):
                    text = text.replace('"@id/', '"@+id/')
                with open(dst, 'w', encoding='utf-8') as fh:
                    fh.write(text)
        res_dirs.append(dest)
    # android:lStar (API 31) became a local attr; declare it once.
    lstar = os.path.join(aar_res, 'lstar', 'values')
    os.makedirs(lstar, exist_ok=True)
    with open(os.path.join(lstar, 'attrs.xml'), 'w') as fh:
        fh.write('<resources><attr name="android_lStar" format="float"/></resources>\n')
    res_dirs.append(os.path.dirname(lstar))

    manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
    ap = os.path.join(target, 'app.ap_')
    os.makedirs(gen, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(root, 'src', 'main', 'res')]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    packages = sorted({p for _, p, _ in libs if p != APP_PACKAGE})
    cmd += ['-I', FRAMEWORK_RES, '-J', gen, '-F', ap, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    sources = [os.path.join(d, f) for d, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
    # The compiler inlines R's ids into the classes that use them: when the ids change, every
    # class is compiled again (the compiler plugin does so when its record of the last build is gone).
    digest = hashlib.sha256(b''.join(open(p, 'rb').read() for p in sorted(sources))).hexdigest()
    stamp = os.path.join(target, 'r-ids.sha256')
    if not os.path.isfile(stamp) or open(stamp).read() != digest:
        shutil.rmtree(os.path.join(target, 'maven-status'), ignore_errors=True)
        with open(stamp, 'w') as fh:
            fh.write(digest)
    subprocess.run(['javac', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', classes] + sources,
                   check=True)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\n' % ap)
        fh.write('android_merged_manifest=%s\n' % manifest)
        if os.path.isdir(assets):
            fh.write('android_merged_assets=%s\n' % assets)
        fh.write('android_custom_package=%s\n' % APP_PACKAGE)


if __name__ == '__main__':
    main(os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.'))
